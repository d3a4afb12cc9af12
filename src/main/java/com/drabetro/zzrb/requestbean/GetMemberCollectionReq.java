/*
 * Carries a user id, page index and page size for the GetData.GetMemberCollection endpoint key,
 * and declares that the reply decodes as BaseBeanRsp<GetMemberCollectionRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMemberCollectionRsp;

public class GetMemberCollectionReq extends BaseBeanReq<GetMemberCollectionRsp> {

	/**
	 * Each field is typed Object, so a number or a string can be assigned, and none has a default,
	 * so each starts null.
	 */
	public Object userid;
	public Object pageindex;
	public Object pagesize;
	
	@Override
	public TypeReference<BaseBeanRsp<GetMemberCollectionRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetMemberCollectionRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetMemberCollection;
	}

}
