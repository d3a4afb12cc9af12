/*
 * Carries a user id and read time together with paging and picture width and height values for the
 * GetData.GetMemberReadrecord key, typing the reply as BaseBeanRsp<GetMemberReadrecordRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMemberReadrecordRsp;

public class GetMemberReadrecordReq extends BaseBeanReq<GetMemberReadrecordRsp> {

	/**
	 * None of these six fields is given a value here, so each stays null until a caller assigns
	 * it.
	 */
	public Object userid;
	public Object readtime;
	public Object pageindex;
	public Object pagesize;
	public Object picwidth;
	public Object picheight;
	
	@Override
	public TypeReference<BaseBeanRsp<GetMemberReadrecordRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetMemberReadrecordRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetMemberReadrecord;
	}		

}
