/*
 * Request that clears a member's reading history, needing only the user ID; it is sent to
 * GetData.SetMemberReadrecord and read back as BaseBeanRsp wrapping SetSmsSendcodeRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;

/**
 * 会员阅读记录清空接口
 * 
 */
public class SetMemberReadrecordReq extends BaseBeanReq<SetSmsSendcodeRsp> {
	public Object userid;// 用户ID

	@Override
	public String myAddr() {
		return GetData.SetMemberReadrecord;
	}

	@Override
	public TypeReference<BaseBeanRsp<SetSmsSendcodeRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetSmsSendcodeRsp>>() {
		};
	}

}
