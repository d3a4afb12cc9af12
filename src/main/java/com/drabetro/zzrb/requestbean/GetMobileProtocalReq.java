/*
 * Has the same single atype field as GetMnewAboutorguideReq but targets the
 * GetData.GetMobileProtocal key, and its reply decodes as BaseBeanRsp<GetMobileProtocalRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMobileProtocalRsp;

public class GetMobileProtocalReq extends BaseBeanReq<GetMobileProtocalRsp> {

	public Object atype;
	
	@Override
	public TypeReference<BaseBeanRsp<GetMobileProtocalRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetMobileProtocalRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetMobileProtocal;
	}

}
