package com.drabetro.zzrb.responbean;

/**
 * Same fields as StateSuccessRsp, kept as its own type for this endpoint.
 */
public class SetInstitutionsCommentRsp {//返回接口

	public int state;// 返回状态
	public String msg;// 提示信息
	public int userid;// 用户id
	public String gift;// 好礼赠送
	public int recode;
}
