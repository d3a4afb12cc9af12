package com.drabetro.zzrb.responbean;

/**
 * Same shape as SetVideoAddRsq, except the path is named url there.
 */
public class SetPictureAddRsp {//返回的参数

	public int state;// 0成功 -1参数不足
	public String msg;// 提示信息
	public String path;
	public String spath;
}
