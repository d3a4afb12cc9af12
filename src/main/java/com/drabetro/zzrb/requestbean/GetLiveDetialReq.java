/*
 * Fetches header data for a liveid and userid from GetData.GetLiveDetial, decoding the reply into
 * BaseBeanRsp<GetLiveDetialRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetLiveDetialRsp;

/**
 * 摘要：直播头部接口
 */
public class GetLiveDetialReq extends BaseBeanReq<GetLiveDetialRsp> {
    public Object liveid;
    /**
     * Both fields start null and are filled by the caller.
     */
    public Object userid;
    @Override
    public TypeReference<BaseBeanRsp<GetLiveDetialRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetLiveDetialRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetLiveDetial;
    }
}
