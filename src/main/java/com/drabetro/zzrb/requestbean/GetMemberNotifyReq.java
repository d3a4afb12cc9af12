/*
 * Holds a user id, page index and page size for the GetData.GetMemberNotify endpoint key, with the
 * reply decoded as BaseBeanRsp<GetMemberNotifyRsp> through the anonymous TypeReference.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMemberNotifyRsp;

public class GetMemberNotifyReq extends BaseBeanReq<GetMemberNotifyRsp> {

	public Object userid;
	public Object pageIndex;
	public Object pageSize;
	
	@Override
	public TypeReference<BaseBeanRsp<GetMemberNotifyRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetMemberNotifyRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetMemberNotify;
	}

}
