/*
 * Sends a liveid and userid to GetData.GetLiveFlowers. The reply is read as the generic
 * StateSuccessRsp rather than a dedicated response type.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.StateSuccessRsp;

/**
 * 摘要：直播点赞申请
 */
public class GetLiveFlowersReq extends BaseBeanReq<StateSuccessRsp> {
    public Object liveid;
    public Object userid;

    /**
     * Uses the same liveid and userid pair as GetLiveDetialReq.
     */
    @Override
    public TypeReference<BaseBeanRsp<StateSuccessRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<StateSuccessRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetLiveFlowers;
    }
}
