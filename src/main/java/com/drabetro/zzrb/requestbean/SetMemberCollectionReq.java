/*
 * Request that adds items to a member's collection, sent to GetData.SetMemberCollection and read
 * back as BaseBeanRsp wrapping SetSmsSendcodeRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;

/**
 * 会员收藏新闻接口（包括图集）
 */
public class SetMemberCollectionReq extends BaseBeanReq<SetSmsSendcodeRsp> {
	public Object userid;// 用户ID
	public Object newsid;// 收藏的新闻ID或图集ID数据列表
	public Object albumid;// 收藏的新专辑ID数据列表
	/**
	 * Preset to "Android", so callers need not set the source themselves unless they overwrite it.
	 */
	public Object source = "Android";// 来源 iOS:Android:wp

	@Override
	public String myAddr() {
		return GetData.SetMemberCollection;
	}

	@Override
	public TypeReference<BaseBeanRsp<SetSmsSendcodeRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetSmsSendcodeRsp>>() {
		};
	}

}
