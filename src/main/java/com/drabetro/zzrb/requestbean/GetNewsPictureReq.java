/*
 * Requests a list instead of a single object: the reply is typed as
 * BaseBeanRsp<List<GetNewsPictureRsp>>, so fastjson builds the list elements from the full generic
 * type kept by the TypeReference.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetNewsPictureRsp;

import java.util.List;

public class GetNewsPictureReq extends BaseBeanReq<List<GetNewsPictureRsp>> {

	public Object place;
	public Object topnum;
	public Object gallery;
	public Object picwidth;
	public Object picheight;
	/**
	 * Here cateid is a primitive int that defaults to 0, while coulmntype is an Object that starts
	 * null, the reverse of coulmntype in GetNewsListReq.
	 */
	public int cateid;
	public Object coulmntype;
	
	@Override
	public TypeReference<BaseBeanRsp<List<GetNewsPictureRsp>>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<List<GetNewsPictureRsp>>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetNewsPicture;
	}

}
