/*
 * Pages a list for a liveid, filtered by mgrole, from GetData.GetLiveMastersguestlist. The
 * response class is spelled GetLiveMastersguestlistRsq and must be referenced by that name.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetLiveMastersguestlistRsq;

public class GetLiveMastersguestlistReq extends BaseBeanReq<GetLiveMastersguestlistRsq> {
    public Object liveid;
    /**
     * There is no default, so an unset role filter stays null.
     */
    public Object mgrole;
    public Object pageindex;
    public Object pagesize;

    @Override
    public TypeReference<BaseBeanRsp<GetLiveMastersguestlistRsq>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetLiveMastersguestlistRsq>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetLiveMastersguestlist;
    }
}
