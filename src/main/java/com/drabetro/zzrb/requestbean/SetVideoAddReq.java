/*
 * Video submit request carrying only a video name, addressed by GetData.SetVideoAdd, with a reply
 * of BaseBeanRsp wrapping SetVideoAddRsq.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetVideoAddRsq;

/**
 * 提交视频接口
 */
public class SetVideoAddReq extends BaseBeanReq<SetVideoAddRsq> {
	public Object videoname;// 视频名称

	@Override
	public String myAddr() {
		return GetData.SetVideoAdd;
	}

	@Override
	public TypeReference<BaseBeanRsp<SetVideoAddRsq>> myTypeReference() {
		// The anonymous subclass keeps the generic argument SetVideoAddRsq visible at runtime.
		return new TypeReference<BaseBeanRsp<SetVideoAddRsq>>() {
		};
	}

}
