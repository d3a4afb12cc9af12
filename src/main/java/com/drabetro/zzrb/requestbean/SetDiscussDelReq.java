/*
 * Carries a comment id and a user id for the GetData.SetDiscussDel key, with the reply typed as
 * BaseBeanRsp<SetDiscussListRsp>, the same reply type SetDiscussListReq uses.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetDiscussListRsp;

public class SetDiscussDelReq extends BaseBeanReq<SetDiscussListRsp> {

	public Object commentid;
	public Object userid;
	
	@Override
	public TypeReference<BaseBeanRsp<SetDiscussListRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetDiscussListRsp>>(){
		};
	}

	@Override
	public String myAddr() {
		return GetData.SetDiscussDel;
	}

}
