/*
 * Declares no fields of its own, only the GetData.GetNewsTop key and a list reply type,
 * BaseBeanRsp<List<GetNewsPictureRsp>>, the same reply type that GetNewsPictureReq declares.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetNewsPictureRsp;

import java.util.List;

public class GetTopNewsReq extends BaseBeanReq<List<GetNewsPictureRsp>> {

	@Override
	public TypeReference<BaseBeanRsp<List<GetNewsPictureRsp>>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<List<GetNewsPictureRsp>>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetNewsTop;
	}

}
