/*
 * Pairs an agid with a user id for the GetData.SetInstitutionsMemberorder key, and expects a plain
 * String payload inside BaseBeanRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;

public class SetInstitutionsMemberorderReq extends BaseBeanReq<String> {

	public Object agid;
	public Object userid;

	@Override
	public TypeReference<BaseBeanRsp<String>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<String>>() {
		};
	}

	@Override
	public String myAddr() {
		return GetData.SetInstitutionsMemberorder;
	}

}
