package com.drabetro.zzrb.responbean;

import java.io.Serializable;

/**
 * 返回发送验证码的类
 */
public class SetSmsSendcodeRsp implements Serializable {//返回的 参数
	private static final long serialVersionUID = 1L;

	/**
	 * Success is 1 here, not 0; negative values report account status.
	 */
	public int state;// 返回状态 1 成功 2 发送失败 -2 号码已注册 -3为未注册直接登陆
	public String msg;// 提示信息
	public int userid;
	public String gift;// 赠送信息
	public int recode;
}
