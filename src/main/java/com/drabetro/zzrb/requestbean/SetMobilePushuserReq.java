/*
 * Registers a device for push with a push ID, device serial, model, city, user ID and OS type,
 * sent to GetData.SetMobilePushuser and read back as SetMobilePushuserRsp inside BaseBeanRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMobilePushuserRsp;

/**
 * 推送
 * */
public class SetMobilePushuserReq extends BaseBeanReq<SetMobilePushuserRsp> {
	public Object keyid;// 推送ID
	public Object sn;// 手机唯一标示
	public Object model;// 手机型号
	public Object city;// 用户所在城市
	public Object uid;// 用户UID
	/**
	 * There is no preset here; callers set the OS code themselves.
	 */
	public Object type;// 系统类型（0安卓，1苹果，2wp）

	@Override
	public String myAddr() {
		return GetData.SetMobilePushuser;
	}

	@Override
	public TypeReference<BaseBeanRsp<SetMobilePushuserRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetMobilePushuserRsp>>() {
		};
	}
}
