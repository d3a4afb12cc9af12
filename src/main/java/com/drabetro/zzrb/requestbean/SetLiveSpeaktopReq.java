/*
 * Describes the speak-pin request: two ID fields, the GetData.SetLiveSspeaktop address, and a
 * reply type of BaseBeanRsp wrapping StateSuccessRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.StateSuccessRsp;

/**
 * 置顶发言
 */
public class SetLiveSpeaktopReq extends BaseBeanReq<StateSuccessRsp> {
	public Object speakid;    //评论ID
	public Object liveid;    //直播ID

	@Override
	public String myAddr() {
		return GetData.SetLiveSspeaktop;
	}

	@Override
	public TypeReference<BaseBeanRsp<StateSuccessRsp>> myTypeReference() {
		// The empty anonymous body subclasses TypeReference so the full generic type, not just the
		// raw BaseBeanRsp, survives erasure.
		return new TypeReference<BaseBeanRsp<StateSuccessRsp>>() {
		};
	}

}
