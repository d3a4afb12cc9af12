/*
 * Carries one video id for the GetData.GetVideoDetial endpoint key and types the reply as
 * BaseBeanRsp<GetVideoDetialRsp> through an anonymous TypeReference.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetVideoDetialRsp;

public class GetVideoDetialReq extends BaseBeanReq<GetVideoDetialRsp> {

	public Object videoid;
	
	@Override
	public TypeReference<BaseBeanRsp<GetVideoDetialRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetVideoDetialRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetVideoDetial;
	}

}
