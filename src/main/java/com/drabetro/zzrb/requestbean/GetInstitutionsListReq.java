/*
 * Paged institution search using pageindex and pagesize plus the filters cid, ishot, userid and
 * searchkey. It is sent to GetData.GetInstitutionsList and read as GetInstitutionsListRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsListRsp;

public class GetInstitutionsListReq extends BaseBeanReq<GetInstitutionsListRsp> {
    public Object pageindex;
    public Object pagesize;
    public Object cid;
    public Object ishot;
    public Object userid;
    /**
     * Free-text search key, left null when the caller sets none.
     */
    public Object searchkey;

    @Override
    public TypeReference<BaseBeanRsp<GetInstitutionsListRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetInstitutionsListRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetInstitutionsList;
    }
}
