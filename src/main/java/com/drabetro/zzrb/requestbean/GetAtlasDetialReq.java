/*
 * Requests one atlas article by newsid and id for a userid, with source defaulting to "Android".
 * The reply from GetData.GetAtlasDetial is decoded into BaseBeanRsp<GetAtlasDetialRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetAtlasDetialRsp;

/**
 * 摘要：图集文章接口
 */
public class GetAtlasDetialReq extends BaseBeanReq<GetAtlasDetialRsp>  {
    public Object userid;
    public Object newsid;
    public Object id;
    public Object source="Android";

    @Override
    public TypeReference<BaseBeanRsp<GetAtlasDetialRsp>> myTypeReference() {
        // The empty body is required, because only an anonymous subclass records the generic
        // argument.
        return new TypeReference<BaseBeanRsp<GetAtlasDetialRsp>>() {

        };
    }

    @Override
    public String myAddr() {
        return GetData.GetAtlasDetial;
    }
}
