/*
 * Carries live id, speak id, user id and user type for the GetData.SetLiveDelspeak endpoint key,
 * and decodes the reply as BaseBeanRsp<StateSuccessRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.StateSuccessRsp;

public class SetLiveDelspeakReq extends BaseBeanReq<StateSuccessRsp> {

	/**
	 * Pins the serialization version id that Java serialization compares if instances of this
	 * class are serialized.
	 */
	private static final long serialVersionUID = 1L;
	public Object liveid;
	public Object speakid;
	public Object userid;
	public Object usertype;

	@Override
	public TypeReference<BaseBeanRsp<StateSuccessRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<StateSuccessRsp>>() {
		};
	}

	@Override
	public String myAddr() {
		return GetData.SetLiveDelspeak;
	}

}
