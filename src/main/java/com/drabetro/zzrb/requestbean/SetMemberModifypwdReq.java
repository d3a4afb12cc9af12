/*
 * Request to change a password given the old and new one, sent to GetData.SetMemberModifypwd; the
 * reply parses as BaseBeanRsp wrapping SetMemberInformationRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberInformationRsp;

/**
 * 修改密码接口
 * 
 */
public class SetMemberModifypwdReq extends BaseBeanReq<SetMemberInformationRsp> {
	public Object userid;// 用户ID
	public Object oldpwd;// 原密码
	public Object newpwd;// 新密码
	/**
	 * Preset to "Android"; callers fill in only the user ID and both passwords.
	 */
	public Object source = "Android";// 来源 iOS:Android:wp

	@Override
	public String myAddr() {
		return GetData.SetMemberModifypwd;
	}

	@Override
	public TypeReference<BaseBeanRsp<SetMemberInformationRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetMemberInformationRsp>>() {
		};
	}

}
