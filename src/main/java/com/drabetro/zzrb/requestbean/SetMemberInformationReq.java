/*
 * Request that edits a member's profile: user ID, avatar, names, sex, phone, email and a code for
 * phone changes, all sent together to GetData.SetMemberInformation.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberInformationRsp;

/**
 * 编辑个人信息接口
 * 
 */
public class SetMemberInformationReq extends
		BaseBeanReq<SetMemberInformationRsp> {
	public Object userid;// 用户UID
	public Object headimage;// 用户头像
	public Object realname;// 用户真实姓名
	public Object nickname;// 用户昵称
	public Object usersex;// 用户性别（2女1男）
	public Object phone;// 用户电话
	public Object email;// 用户邮箱
	public Object code;// 短信验证码（修改手机时）

	@Override
	public String myAddr() {
		return GetData.SetMemberInformation;
	}

	@Override
	public TypeReference<BaseBeanRsp<SetMemberInformationRsp>> myTypeReference() {
		// The reply is read as BaseBeanRsp wrapping SetMemberInformationRsp, the same reply type
		// the feedback and password-change requests use.
		return new TypeReference<BaseBeanRsp<SetMemberInformationRsp>>() {
		};
	}

}
