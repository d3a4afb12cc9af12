/*
 * Phone sign-up request with mobile, SMS code, password, referral code and source, sent to
 * GetData.MemberRegister and answered as BaseBeanRsp wrapping SetMemberLoginRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;

public class SetMemberRegisterReq extends BaseBeanReq<SetMemberLoginRsp> {
	public Object mobile;// 手机号
	public Object code;// 短信发送的验证码
	public Object password;// 密码
	public Object referralcode;// 推荐（邀请）码
	/**
	 * Preset to "Android", like the other member requests that carry a source.
	 */
	public Object source = "Android";// 来源 iOS:Android:wp

	@Override
	public String myAddr() {
		return GetData.MemberRegister;
	}

	@Override
	public TypeReference<BaseBeanRsp<SetMemberLoginRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetMemberLoginRsp>>() {
		};
	}

}
