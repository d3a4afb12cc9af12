/*
 * Pages live-activity entries for a liveid, ordered by orderby, via GetData.GetLiveActivityList.
 * The reply is decoded as BaseBeanRsp<GetLiveActivityListRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetLiveActivityListRsp;

/**
 * 摘要：获取直播预告接口
 */
public class GetLiveActivityListReq extends BaseBeanReq<GetLiveActivityListRsp> {
    public Object liveid;
    /**
     * Shares liveid, orderby and the two page fields with GetLiveSpeakReq, which adds ishot.
     */
    public Object orderby;
    public Object pageindex;
    public Object pagesize;
    @Override
    public TypeReference<BaseBeanRsp<GetLiveActivityListRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetLiveActivityListRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetLiveActivityList;
    }
}
