/*
 * Wraps a single atype value for the GetData.GetMnewAboutorguide endpoint key and declares that
 * the reply decodes as BaseBeanRsp<GetMnewAboutorguideRsp> through an anonymous TypeReference
 * subclass.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMnewAboutorguideRsp;

public class GetMnewAboutorguideReq extends BaseBeanReq<GetMnewAboutorguideRsp> {

	public Object atype;
	
	@Override
	public TypeReference<BaseBeanRsp<GetMnewAboutorguideRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetMnewAboutorguideRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetMnewAboutorguide;
	}

}
