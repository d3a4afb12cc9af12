/*
 * Pairs a user id with the messagelasttime and notifylasttime values for the
 * GetData.GetMemberMessageCheck key, and types the reply as BaseBeanRsp<GetMemberMessageCheckRsp>
 * so fastjson can decode it into that wrapper.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMemberMessageCheckRsp;

public class GetMemberMessageCheckReq extends BaseBeanReq<GetMemberMessageCheckRsp> {

	public Object userid;
	public Object messagelasttime;
	public Object notifylasttime;
	
	@Override
	public TypeReference<BaseBeanRsp<GetMemberMessageCheckRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetMemberMessageCheckRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetMemberMessageCheck;
	}

}
