/*
 * Sends a comment id, user id and flag to the GetData.SetDiscussCancle endpoint key, and decodes
 * the reply into BaseBeanRsp<SetSmsSendcodeRsp>, the reply type SetDiscussTopReq also declares.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;

public class SetDiscussCancelReq extends BaseBeanReq<SetSmsSendcodeRsp> {

	public Object commentid;
	public Object userid;
	public Object flag;
	
	@Override
	public TypeReference<BaseBeanRsp<SetSmsSendcodeRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetSmsSendcodeRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.SetDiscussCancle;
	}

}
