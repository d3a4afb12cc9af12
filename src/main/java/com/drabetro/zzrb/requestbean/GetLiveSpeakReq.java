/*
 * Pages entries for a liveid with orderby and an ishot filter, sent to GetData.GetLiveSpeak and
 * decoded as BaseBeanRsp<GetLiveSpeakRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetLiveSpeakRsp;

/**
 * 摘要：直播列表接口
 */
public class GetLiveSpeakReq extends BaseBeanReq<GetLiveSpeakRsp> {
    public Object liveid;
    public Object orderby;
    public Object pageindex;
    public Object pagesize;
    /**
     * The one field it has beyond GetLiveActivityListReq's liveid, orderby and paging fields; it
     * is null when unset.
     */
    public Object ishot;
    @Override
    public TypeReference<BaseBeanRsp<GetLiveSpeakRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetLiveSpeakRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetLiveSpeak;
    }
}
