/*
 * Carries a member-information reply: two status codes, recode and state, plus message, user id
 * and gift text.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class SetMemberInformationRsp implements Serializable{
    private static final long serialVersionUID = 1L;

    public int recode;// 0,成功发送邮件,-1,失败

	public int state;// 0 成功 -1参数不足
	public String msg;// 提示信息
	public int userid;// 用户信息id
	public String gift;// 返回好礼信息
}
