package com.drabetro.zzrb.responbean;

/**
 * 对应的返回
 *
 */
public class SetInstitutionsQuestionaddRsp {
	/**
	 * Same fields as StateSuccessRsp minus gift; a gift key is dropped.
	 */
	public int state;// 返回状态
	public String msg;// 提示信息
	public int userid;
	public int recode;//返回码
}
