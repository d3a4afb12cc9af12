/*
 * Paged request for a liveid that uses camel-cased pageIndex and pageSize like GetKeywordListReq.
 * It is sent to GetData.GetLiveOnline and decoded as GetLiveOnlineRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetLiveOnlineRsp;

/**
 * 串联 直播人数
 */
public class GetLiveOnlineReq extends BaseBeanReq<GetLiveOnlineRsp> {
    public Object liveid;
    public Object pageIndex;
    public Object pageSize;
    @Override
    public TypeReference<BaseBeanRsp<GetLiveOnlineRsp>> myTypeReference() {
        // A new anonymous token on each call keeps the inner GetLiveOnlineRsp type visible to
        // fastjson.
        return new TypeReference<BaseBeanRsp<GetLiveOnlineRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetLiveOnline;
    }
}
