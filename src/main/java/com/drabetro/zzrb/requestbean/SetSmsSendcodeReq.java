/*
 * SMS code request with a send type and a mobile number, sent to GetData.SmsSendcode and answered
 * as BaseBeanRsp wrapping SetSmsSendcodeRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;

/**
 * 发送短信
 * */
public class SetSmsSendcodeReq extends BaseBeanReq<SetSmsSendcodeRsp> {
	/**
	 * This is a primitive int, so it is 0 unless set and never null.
	 */
	public int type;// 0注册短信
	public String mobile;// 手机号

	@Override
	public String myAddr() {
		return GetData.SmsSendcode;
	}

	@Override
	public TypeReference<BaseBeanRsp<SetSmsSendcodeRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetSmsSendcodeRsp>>() {
		};
	}
}
