/*
 * Asks for one info item by infoid for a userid, with picheight and picwidth alongside. The reply
 * is decoded as GetInstitutionsInfodetailRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsInfodetailRsp;

public class GetInstitutionsInfodetailReq  extends BaseBeanReq<GetInstitutionsInfodetailRsp> {
    public Object infoid;
    public Object userid;
    public Object picheight;
    public Object picwidth;

    @Override
    public TypeReference<BaseBeanRsp<GetInstitutionsInfodetailRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetInstitutionsInfodetailRsp>>() {};
    }

    @Override
    public String myAddr() {
        // Uses a literal address instead of a GetData constant, so renaming constants in GetData
        // leaves it untouched.
        return "govaffairs.info.detail";
    }
}
