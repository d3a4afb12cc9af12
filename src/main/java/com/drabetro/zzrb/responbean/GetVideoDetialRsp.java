package com.drabetro.zzrb.responbean;

/**
 * 获取视频详情接口返回
 *
 */
public class GetVideoDetialRsp {//返回的参数

	/**
	 * Not Serializable, so it cannot be passed as a Serializable extra.
	 */
	public int videoid;// 视频id
	public String title;// 视频标题
	public String thumbnail;// 视频小图
	public String videourl;// 视频地址
	public String videosize;// 视频大小
	public String updatetime;// 发布时间
	public String explain;// 视频描述
}
