package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetPushListRsp implements Serializable {//接收的参数

	public int pid;// 推送id
	public String sendcontent;// 推送内容
	public String time;// 推送时间
	/**
	 * connid is the id of the item named by connecttype, so read the two together.
	 */
	public int connecttype;// 1:信息 2:活动 3:投放 4:图片 5:广告 6:订阅号 7:新闻6:订阅号 7:新闻6:订阅号 7:新闻 8:
							// 应用id 8:应用id9:视频 10专题
	public String connid;// 对应的id
	public String ROWID;//推送id
	public String addtime;// 发送时间
	public String readtime;// 阅读时间
	public int number;// 是否阅读 0未阅读1已读
	public String showimg;//大图地址
}
