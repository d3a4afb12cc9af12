/*
 * Asks for news related to a given newsid, limited by rowsnumber. The reply is decoded as a
 * BaseBeanRsp of GetNewsListRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetNewsListRsp;

/**
 * 获取相关新闻列表
 */
public class GetAboutNewsListlReq extends BaseBeanReq<GetNewsListRsp> {
    /**
     * Both fields are untyped Object, so any value, including null, compiles.
     */
    public Object newsid;
    public Object rowsnumber;
    @Override
    public TypeReference<BaseBeanRsp<GetNewsListRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetNewsListRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetAboutnewsList;
    }
}
