package com.drabetro.zzrb.responbean;

/**
 * Shared status bean; other responses repeat these fields rather than extending it.
 */
public class StateSuccessRsp {//返回的头部
	public int state;// 0 成功 -1参数不足 1未加入此专题讨论
	public String msg;// 提示信息
	public int userid;// 用户id
	public String gift;// 好礼
	public int recode;// 返回状态码
}
