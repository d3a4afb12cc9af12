/*
 * Request to bind or unbind a user and a media entry; its reply is a BaseBeanRsp wrapping a plain
 * String.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.responbean.BaseBeanRsp;

/**
 * 媒体列表_(绑定，解绑)与某机构或个人的关系
 * */
public class SetMediaUserorderReq extends BaseBeanReq<String> {
	public Object userid;
	public Object mediaid;
	public Object type;

	@Override
	public TypeReference<BaseBeanRsp<String>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<String>>() {
		};
	}

	@Override
	public String myAddr() {
		// The address is a string literal here rather than a GetData constant.
		return "set.media.userorder";
	}

}
