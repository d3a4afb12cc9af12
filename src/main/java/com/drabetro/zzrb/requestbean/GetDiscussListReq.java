/*
 * Pages discussion entries for a newsid and userid, optionally narrowed by headid and ishot. The
 * reply is decoded as BaseBeanRsp<GetDiscussListRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetDiscussListRsp;

/**
 * 摘要：讨论列表接口
 */
public class GetDiscussListReq extends BaseBeanReq<GetDiscussListRsp> {
    public Object pageindex;
    public Object pagesize;
    public Object newsid;
    public Object userid;
    /**
     * headid and ishot have no defaults, so whatever the caller leaves unset stays null.
     */
    public Object headid;
    public Object ishot;

    @Override
    public TypeReference<BaseBeanRsp<GetDiscussListRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetDiscussListRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetDiscussList;
    }
}
