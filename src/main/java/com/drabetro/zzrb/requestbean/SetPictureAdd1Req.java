/*
 * Bare holder for an image file and its name, with no address or reply type.
 */
package com.drabetro.zzrb.requestbean;

/**
 * 上传照片接口
 */
public class SetPictureAdd1Req {
	public Object img;// 图片文件(jpg,png多文件逗号隔开)
	public Object picturename;// 图片名称
}
