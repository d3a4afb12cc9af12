/*
 * Login request with a username or phone number, a password and a source, addressed by
 * GetData.SetMemberLogin and answered as BaseBeanRsp wrapping SetMemberLoginRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;

/**
 * 会员登录接口
 * */
public class SetMemberLoginReq extends BaseBeanReq<SetMemberLoginRsp> {
	public Object username;// 用户名或者手机号码
	public Object password;// 密码
	/**
	 * Defaults to "Android", so a login reports this platform unless a caller overwrites it.
	 */
	public Object source = "Android";// 来源 iOS:Android:wp

	@Override
	public String myAddr() {
		return GetData.SetMemberLogin;
	}

	@Override
	public TypeReference<BaseBeanRsp<SetMemberLoginRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetMemberLoginRsp>>() {
		};
	}
	

}
