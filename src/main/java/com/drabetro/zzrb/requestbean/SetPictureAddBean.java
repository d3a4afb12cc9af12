package com.drabetro.zzrb.requestbean;

/**
 * state is an int, so it reads 0 unless assigned, which matches the sample's success value.
 */
public class SetPictureAddBean {

	/**
	 * state : 0 msg : 上传成功 path :
	 * http://localhost/data/upload/201609270830039483.jpg spath :
	 * http://localhost/data/upload/201609270830039483.jpg
	 */

	public int state;
	public String msg;
	public String path;
	public String spath;
}
