/*
 * Third-party sign-up request carrying the provider's open ID, avatar, name and phone, plus a
 * code, a password and the provider type, posted to GetData.SetMemberOtherRegister.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;

/**
 * 第三方注册接口
 * 
 */
public class SetMemberOtherRegisterReq extends BaseBeanReq<SetMemberLoginRsp> {
	public Object openid;// 第三方id
	public Object icon;// 第三方头像
	public Object realname;// 第三方真实姓名
	public Object usermobile;// 第三方手机号码
	public Object code;// 验证码
	public Object password;// 密码
	public Object app;// 第三方类型 qq weixin weibo

	@Override
	public String myAddr() {
		return GetData.SetMemberOtherRegister;
	}

	@Override
	public TypeReference<BaseBeanRsp<SetMemberLoginRsp>> myTypeReference() {
		// Shares SetMemberLoginRsp as its reply type with the login and phone-register requests.
		return new TypeReference<BaseBeanRsp<SetMemberLoginRsp>>() {
		};
	}
}
