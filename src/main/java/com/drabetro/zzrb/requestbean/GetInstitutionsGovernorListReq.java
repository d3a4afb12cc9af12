/*
 * Paged governor-list request (pageindex, pagesize) sent to GetData.GetInstitutionsGovernorList
 * and decoded as BaseBeanRsp<GetInstitutionsGovernorListRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsGovernorListRsp;

public class GetInstitutionsGovernorListReq  extends BaseBeanReq<GetInstitutionsGovernorListRsp> {
    /**
     * There are no defaults, so an unset page index or page size stays null.
     */
    public Object pageindex;
    public Object pagesize;

    @Override
    public TypeReference<BaseBeanRsp<GetInstitutionsGovernorListRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetInstitutionsGovernorListRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetInstitutionsGovernorList;
    }
}
