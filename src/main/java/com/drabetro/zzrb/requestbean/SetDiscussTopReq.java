/*
 * Sends commendid, user id and flag to the GetData.SetDiscussTop endpoint key, with the reply
 * decoded as BaseBeanRsp<SetSmsSendcodeRsp> through the anonymous TypeReference.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;

public class SetDiscussTopReq extends BaseBeanReq<SetSmsSendcodeRsp> {

	public Object commendid;
	public Object userid;
	public Object flag;
	
	@Override
	public TypeReference<BaseBeanRsp<SetSmsSendcodeRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetSmsSendcodeRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.SetDiscussTop;
	}

}
