/*
 * Describes a paged request for comments on one item, holding item id, item type, page index and
 * page size in public Object fields, with the response type and GetData endpoint key supplied by
 * the two overrides.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetDiscussList1Rsp;

public class GetMediaCommentReq extends BaseBeanReq<GetDiscussList1Rsp>{

	public Object infoid;
	public Object infotype;
	public Object pageIndex;
	public Object pageSize;
	
	@Override
	public TypeReference<BaseBeanRsp<GetDiscussList1Rsp>> myTypeReference()
	{
		// The empty anonymous subclass keeps the full generic type BaseBeanRsp<GetDiscussList1Rsp>
		// available to fastjson at runtime.
		return new TypeReference<BaseBeanRsp<GetDiscussList1Rsp>>(){
		};
	}

	@Override
	public String myAddr()
	{
		return GetData.GetMediaComment;
	}

}
