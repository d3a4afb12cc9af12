/*
 * Collects the filter, paging, picture-size, reporter and search values for a news list request
 * under the GetData.GetNewsHomelist key, with the reply decoded as BaseBeanRsp<GetNewsListRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetNewsListRsp;

public class GetNewsListReq extends BaseBeanReq<GetNewsListRsp> {

	public Object userid;
	public Object area;
	public Object place;
	public Object istop;
	public Object articletype;
	public Object iscommend;
	public Object gallery;
	public Object linktype;
	public Object pageindex;
	public Object pagesize;
	public Object picwidth;
	public Object picheight;
	public Object reporterid;
	public Object searchkey;
	/**
	 * Unlike the Object fields above, this is a primitive int, so it can never be null and reads 0
	 * until it is assigned.
	 */
	public int coulmntype;
	
	@Override
	public TypeReference<BaseBeanRsp<GetNewsListRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetNewsListRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetNewsHomelist;
	}

}
