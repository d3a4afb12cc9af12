/*
 * Holds comment text, head id, news id, user id, source and album id for the
 * GetData.SetDiscussList endpoint key, decoding the reply as BaseBeanRsp<SetDiscussListRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetDiscussListRsp;

public class SetDiscussListReq extends BaseBeanReq<SetDiscussListRsp> {

	public Object comment;
	public Object headid;
	public Object newsid;
	public Object userid;
	/**
	 * Starts as "Android", not null, so every new instance carries that value unless it is
	 * reassigned.
	 */
	public Object source = "Android";
	public Object albumid;
	
	@Override
	public TypeReference<BaseBeanRsp<SetDiscussListRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetDiscussListRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.SetDiscussList;
	}

}
