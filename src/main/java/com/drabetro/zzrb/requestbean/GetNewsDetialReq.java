/*
 * Carries a news id and a user id for the GetData.GetNewsDetial endpoint key, and types the reply
 * as BaseBeanRsp<GetNewsDetialRsp> through the anonymous TypeReference.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetNewsDetialRsp;

public class GetNewsDetialReq extends BaseBeanReq<GetNewsDetialRsp> {

	public Object newsid;
	public Object userid;
	
	@Override
	public TypeReference<BaseBeanRsp<GetNewsDetialRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetNewsDetialRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetNewsDetial;
	}

}
