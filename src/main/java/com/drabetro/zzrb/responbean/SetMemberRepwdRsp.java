package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class SetMemberRepwdRsp implements Serializable {//服务器返回的数据
	/**
	 * Outcome is carried by state alone; there is no recode field.
	 */
	public int state;// 返回状态
	public String msg;// 信息
	public int userid;// 用户id
}
