/*
 * Carries head id, content, live id and user id for the GetData.SetLiveSpeak endpoint key, a
 * subset of the fields in SetLiveMasterspeakReq, and decodes the reply as
 * BaseBeanRsp<StateSuccessRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.StateSuccessRsp;

public class SetLiveSpeakReq extends BaseBeanReq<StateSuccessRsp> {

	public Object headid;
	public Object content;
	public Object liveid;
	public Object userid;

	@Override
	public TypeReference<BaseBeanRsp<StateSuccessRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<StateSuccessRsp>>() {
		};
	}

	@Override
	public String myAddr() {
		return GetData.SetLiveSpeak;
	}

}
