/*
 * Carries an agid, a recommend flag, paging and picture size values, and types the reply as
 * BaseBeanRsp<GetinstitutionsInfolistRsp> for fastjson decoding.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetinstitutionsInfolistRsp;

public class GetinstitutionsInfolistReq extends BaseBeanReq<GetinstitutionsInfolistRsp> {

	public Object agid;
	public Object isrecommend;
	public Object pageindex;
	public Object pagesize;
	public Object picwidth;
	public Object picheight;
	
	@Override
	public TypeReference<BaseBeanRsp<GetinstitutionsInfolistRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetinstitutionsInfolistRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		// The endpoint key is written as a string literal here instead of being read from GetData,
		// so changing it means editing this line.
		return "govaffairs.info.list";
	}

}
