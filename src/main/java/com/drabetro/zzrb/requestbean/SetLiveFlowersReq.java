/*
 * Sends a user id and live id to the GetData.SetLiveFlowers endpoint key, with the reply typed as
 * BaseBeanRsp<StateSuccessRsp> like the other SetLive requests here.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.StateSuccessRsp;

public class SetLiveFlowersReq extends BaseBeanReq<StateSuccessRsp> {

	public Object userid;
	public Object liveid;

	@Override
	public TypeReference<BaseBeanRsp<StateSuccessRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<StateSuccessRsp>>() {
		};
	}

	@Override
	public String myAddr() {
		return GetData.SetLiveFlowers;
	}

}
