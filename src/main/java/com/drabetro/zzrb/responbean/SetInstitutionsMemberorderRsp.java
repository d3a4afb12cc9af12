package com.drabetro.zzrb.responbean;

import java.io.Serializable;

/*
 * 信息Bean
 */
public class SetInstitutionsMemberorderRsp implements Serializable{	
	public int recode;// 返回状态 0,成功 其他或无则失败

	public int state;//返回状态0 成功 -1参数不足ismember=1

	/**
	 * userid is a String here, while most sibling responses use int.
	 */
	public String userid;//返回用户信息 userid

	public String msg;//提示信息
}
