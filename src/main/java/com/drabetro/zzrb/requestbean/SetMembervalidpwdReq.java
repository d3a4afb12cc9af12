/*
 * Password-check request carrying the user ID, old and new passwords and a source, sent to
 * GetData.SetMemberValidpwd and answered as BaseBeanRsp wrapping SetSmsSendcodeRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;

/**
 * 密码验证接口
 * */
public class SetMembervalidpwdReq extends BaseBeanReq<SetSmsSendcodeRsp> {
	public Object userid;// 用户ID
	public Object oldpwd;// 原密码
	public Object newpwd;// 新密码
	/**
	 * Has the same "Android" preset as the modify-password request, whose field list this one
	 * matches.
	 */
	public Object source = "Android";

	@Override
	public String myAddr() {
		return GetData.SetMemberValidpwd;
	}

	@Override
	public TypeReference<BaseBeanRsp<SetSmsSendcodeRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetSmsSendcodeRsp>>() {
		};
	}

}
