/*
 * Fetches details for a single id, addressed by GetData.GetInstitutionsDetail and decoded as
 * BaseBeanRsp<GetInstituDetailsRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstituDetailsRsp;

public class GetInstituDetailsReq extends BaseBeanReq<GetInstituDetailsRsp> {
    /**
     * This is the only parameter, and it stays null if the caller never sets it.
     */
    public Object id;
    @Override
    public TypeReference<BaseBeanRsp<GetInstituDetailsRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetInstituDetailsRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetInstitutionsDetail;
    }
}
