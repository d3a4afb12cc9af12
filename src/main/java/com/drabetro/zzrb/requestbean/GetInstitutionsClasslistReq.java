/*
 * Parameterless request that adds no fields. Only its address, GetData.GetInstitutionsClasslist,
 * and its response type, GetInstitutionsClasslistRsp, define it.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsClasslistRsp;

public class GetInstitutionsClasslistReq extends BaseBeanReq<GetInstitutionsClasslistRsp> {

    @Override
    public TypeReference<BaseBeanRsp<GetInstitutionsClasslistRsp>> myTypeReference() {
        // The type token is built anew on each call.
        return new TypeReference<BaseBeanRsp<GetInstitutionsClasslistRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetInstitutionsClasslist;
    }
}
