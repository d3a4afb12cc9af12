/*
 * Password-change request carrying userid, oldpwd and newpwd, sent to GetData.SetMemberModifypwd.
 * The reply is decoded as SetMemberInformationRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberInformationRsp;

public class BeanUpdateMemberModifypwd extends BaseBeanReq<SetMemberInformationRsp> {
    public Object userid;
    public Object oldpwd;
    public Object newpwd;
    /**
     * This is a default only; as a public Object field, callers can overwrite it or set it to
     * null.
     */
    public Object source="Android";
    @Override
    public TypeReference<BaseBeanRsp<SetMemberInformationRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<SetMemberInformationRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.SetMemberModifypwd;
    }
}
