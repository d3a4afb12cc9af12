package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class SetMobilePushuserRsp implements Serializable {

	/**
	 * Success is 1 here, unlike most responses where 0 means success.
	 */
	public int state;// 返回失败或成功 成功 1 失败0
	public String msg;// 返回提示信息
}
