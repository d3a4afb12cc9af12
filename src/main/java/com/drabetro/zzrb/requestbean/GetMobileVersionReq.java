/*
 * Sends one mobiletype value to the GetData.GetMobileVersion endpoint key, with the reply typed as
 * BaseBeanRsp<GetMobileVersionRsp> so the decoder knows the nested generic type.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMobileVersionRsp;

public class GetMobileVersionReq extends BaseBeanReq<GetMobileVersionRsp> {

	public Object mobiletype;
	
	@Override
	public TypeReference<BaseBeanRsp<GetMobileVersionRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetMobileVersionRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetMobileVersion;
	}

}
