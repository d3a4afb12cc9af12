/*
 * Holds a user id and a mobile column id for the GetData.GetNextcolumnList endpoint key, and
 * declares the reply type BaseBeanRsp<GetNextcolumnListRsp> for decoding.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetNextcolumnListRsp;

public class GetNextcolumnListReq extends BaseBeanReq<GetNextcolumnListRsp> {

	public Object  userid;
	public Object mobilecolumnid;
	
	@Override
	public TypeReference<BaseBeanRsp<GetNextcolumnListRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetNextcolumnListRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetNextcolumnList;
	}

}
