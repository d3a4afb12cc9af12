/*
 * Forgotten-password reset request: mobile number, new password, SMS code and source, sent to
 * GetData.SetMemberRepwd with the reply parsed as BaseBeanRsp wrapping SetMemberRepwdRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberRepwdRsp;

/**
 * 修改密码接口（忘记密码）
 * 
 */
public class SetMemberRepwdReq extends BaseBeanReq<SetMemberRepwdRsp> {
	public Object mobile;// 手机号码
	public Object newpwd;// 新密码
	public Object code;// 短信验证码
	public Object source = "Android";// 来源iOS,Android,wp

	@Override
	public String myAddr() {
		return GetData.SetMemberRepwd;
	}

	/**
	 * This is the only request here that uses SetMemberRepwdRsp as its reply type.
	 */
	@Override
	public TypeReference<BaseBeanRsp<SetMemberRepwdRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetMemberRepwdRsp>>() {
		};
	}

}
