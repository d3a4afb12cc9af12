/*
 * Holds feedback text, device, client version, contact email, user ID and images for the
 * GetData.SetMemberFeedback call; the reply parses as BaseBeanRsp wrapping
 * SetMemberInformationRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberInformationRsp;

/**
 * 意见反馈
 * 
 */
public class SetMemberFeedbackReq extends BaseBeanReq<SetMemberInformationRsp> {
	public Object userfeedback;// 意见反馈
	/**
	 * Unlike the source field on the login and register requests, this device field has no preset
	 * value.
	 */
	public Object devive;// Ios/android/wp
	public Object clientver;// 客户端版本
	public Object useremail;// 邮箱
	public Object userid;// 用户id
	public Object images; // 文件 string

	@Override
	public String myAddr() {
		return GetData.SetMemberFeedback;
	}

	@Override
	public TypeReference<BaseBeanRsp<SetMemberInformationRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetMemberInformationRsp>>() {
		};
	}
}
