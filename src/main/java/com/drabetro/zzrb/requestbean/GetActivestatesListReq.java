/*
 * Paged request (pageindex, pagesize) filtered by conntype, userid and mainclassid. It is
 * addressed to GetData.GetActivestatesList and decoded as GetActivestatesListRsp inside
 * BaseBeanRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetActivestatesListRsp;

public class GetActivestatesListReq extends BaseBeanReq<GetActivestatesListRsp>{
    public Object pageindex ;
    public Object pagesize ;
    public Object conntype ;
    public Object userid ;
    public Object mainclassid;
    @Override
    public TypeReference<BaseBeanRsp<GetActivestatesListRsp>> myTypeReference() {
        // A fresh anonymous TypeReference on each call captures
        // BaseBeanRsp<GetActivestatesListRsp>, so fastjson keeps the inner type.
        return new TypeReference<BaseBeanRsp<GetActivestatesListRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetActivestatesList;
    }
}
