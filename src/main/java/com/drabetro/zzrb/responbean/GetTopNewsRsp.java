package com.drabetro.zzrb.responbean;

import java.io.Serializable;

/**
 * Fields are filled by name from the JSON, so renaming one stops it being filled.
 */
public class GetTopNewsRsp implements Serializable {//返回的参数，焦点图的无上面的标题

	public String newsid;// 焦点图id
	public String title;// 标题
	public String veer;// 作者
	public String breviaryimges;// 图片路径
	public String connectid;// 链接url地址
	public int clicknum;// 浏览数
	public int linktype;// 是否链接 1 链接 0非链接
	public int isbigimgmodal;// 是否大图模式
	public String releasetime;// 发布时间
	public String articletype;//新闻类型
	public String connecturl;// 分享地址
	public int categoryid;// 栏目id

	//直播模式
	public int livemodel;//0不支持直播模式, 1直播预告模式,2直播中模式,3直播结束模式,4往期回顾模式
}
