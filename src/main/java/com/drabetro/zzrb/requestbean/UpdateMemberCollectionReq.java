/*
 * Removes a member's saved item, either one ID or all of them, by user ID, item ID and item type,
 * via GetData.UpdateMemberCollection with a reply of BaseBeanRsp wrapping SetSmsSendcodeRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;

/**
 * 取消新闻收藏
 * 
 */

public class UpdateMemberCollectionReq extends
		BaseBeanReq<SetSmsSendcodeRsp> {
	public Object userid;// 用户ID
	public Object connectid;// 删除收藏的新闻ID(all 全部删除，需提供是文章还是专辑的标识)
	public Object connecttype;// (文章：1),(专辑：2)（注意all的时候一定要提供是1还是2）

	@Override
	public String myAddr() {
		return GetData.UpdateMemberCollection;
	}

	@Override
	public TypeReference<BaseBeanRsp<SetSmsSendcodeRsp>> myTypeReference() {
		// Reuses SetSmsSendcodeRsp as the reply, as the collection-add and read-record requests
		// do.
		return new TypeReference<BaseBeanRsp<SetSmsSendcodeRsp>>() {
		};
	}
}
