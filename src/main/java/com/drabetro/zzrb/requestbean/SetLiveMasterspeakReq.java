/*
 * Holds text, media and type fields for one live entry under the GetData.SetLiveMasterspeak key,
 * with the reply decoded as BaseBeanRsp<StateSuccessRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.StateSuccessRsp;

public class SetLiveMasterspeakReq extends BaseBeanReq<StateSuccessRsp> {

	/**
	 * All ten fields start null; besides the four shared with SetLiveSpeakReq, this class adds
	 * type, images, audio, audiolength, video and videoimg.
	 */
	public Object headid;
	public Object content;
	public Object type;
	public Object liveid;
	public Object images;
	public Object audio;
	public Object audiolength;
	public Object video;
	public Object videoimg;
	public Object userid;

	@Override
	public TypeReference<BaseBeanRsp<StateSuccessRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<StateSuccessRsp>>() {
		};
	}

	@Override
	public String myAddr() {
		return GetData.SetLiveMasterspeak;
	}

}
