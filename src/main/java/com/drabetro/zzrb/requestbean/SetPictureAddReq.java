/*
 * Same two fields as SetPictureAdd1Req, also with no BaseBeanReq, address or reply type.
 */
package com.drabetro.zzrb.requestbean;

/**
 * 上传照片接口
 */
public class SetPictureAddReq {
	public Object img;// 图片文件(jpg,png多文件逗号隔开)
	public Object picturename;// 图片名称
}
