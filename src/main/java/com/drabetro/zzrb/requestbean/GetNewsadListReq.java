/*
 * Takes its endpoint key from GetAdData, not GetData, carrying user id, ad column id and site id,
 * and types the reply as BaseBeanRsp<GetNewsadListRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetAdData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetNewsadListRsp;

public class GetNewsadListReq extends BaseBeanReq<GetNewsadListRsp> {

	public Object userid;
	public Object adcolumnid;
	/**
	 * Starts at 10010 rather than null, so that value remains unless a caller overwrites it.
	 */
	public Object siteid = 10010;
	
	@Override
	public TypeReference<BaseBeanRsp<GetNewsadListRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetNewsadListRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetAdData.GetNewsadList;
	}

}
