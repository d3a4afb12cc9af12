/*
 * Sends an sn value with page index and page size to the GetData.GetMobilePushmsg endpoint key,
 * with the reply decoded as BaseBeanRsp<GetPushListRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetPushListRsp;

public class GetPushListReq extends BaseBeanReq<GetPushListRsp> {

	public Object sn;
	public Object pageindex;
	public Object pagesize;
	
	@Override
	public TypeReference<BaseBeanRsp<GetPushListRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetPushListRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetMobilePushmsg;
	}

}
