package com.drabetro.zzrb.responbean;

public class SetVideoAddRsq {//返回的参数

	public int state;// 0成功 -1参数不足
	public String msg;// 提示信息
	/**
	 * Named url here where SetPictureAddRsp uses path; keys must match the server.
	 */
	public String url;
	public String spath;
}
