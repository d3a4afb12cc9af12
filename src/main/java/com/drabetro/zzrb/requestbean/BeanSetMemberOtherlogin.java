/*
 * Request for GetData.SetMemberOtherlogin carrying openid, realname, app and icon. The reply is
 * decoded as a BaseBeanRsp wrapping SetMemberLoginRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;

import java.io.Serializable;

public class BeanSetMemberOtherlogin extends BaseBeanReq<SetMemberLoginRsp> implements Serializable {
    public Object openid;
    public Object realname;
    public Object app;
    public Object icon;

    @Override
    public TypeReference<BaseBeanRsp<SetMemberLoginRsp>> myTypeReference() {
        // The empty anonymous subclass lets fastjson see the full generic type despite erasure. A
        // new token is built on each call.
        return new TypeReference<BaseBeanRsp<SetMemberLoginRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.SetMemberOtherlogin;
    }
}
