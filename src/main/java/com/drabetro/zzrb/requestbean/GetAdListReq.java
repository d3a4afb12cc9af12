/*
 * Ad-list request whose address comes from GetAdData rather than GetData. The siteid field
 * defaults to 10010, while adtype and userid are left for the caller to set.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetAdData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetAdListRsp;

/**
 * 摘要：获取广告列表
 */
public class GetAdListReq extends BaseBeanReq<GetAdListRsp>{
    /**
     * Autoboxed to an Integer as a default; callers may replace it.
     */
    public Object siteid = 10010;
    public Object adtype;
    public Object userid;
    private String source = "Android";

    @Override
    public TypeReference<BaseBeanRsp<GetAdListRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetAdListRsp>>() {
        };
    }
    @Override
    public String myAddr() {
        return GetAdData.GetAdList;
    }
}
