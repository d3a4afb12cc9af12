package com.drabetro.zzrb.responbean;

/**
 * 提交讨论类
 */
public class SetDiscussListRsp {//返回参数

	/**
	 * Success is 0 here, unlike SetMobilePushuserRsp where success is 1.
	 */
	public int state;// 返回状态 0 成功 -1参数不足 1未加入此专题讨论
	public String msg;// 提示信息
	public int userid;// 用户id
	public String gift;// 好礼
}
