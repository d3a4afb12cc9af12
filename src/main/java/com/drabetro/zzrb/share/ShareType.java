package com.drabetro.zzrb.share;

/**
 * 分享的类型（在视频播放时用）
 */
public enum ShareType {
	/**
	 * TYPE_NEWS and TYPE_SHOW carry the same label but are distinct constants.
	 */
	TYPE_NEWS,              //文章详情分享
	TYPE_SQUARE_GOODS,      //点滴联盟分享
	TYPE_SHOP,              // 店铺占位
	TYPE_VOTE,              // 投票占位
	TYPE_SOURCE,            // 平台占位
	TYPE_MALL_GOODS,        // 商品详情分享
	TYPE_GOVERMENT,         // 电视台占位界面
	TYPE_LIVE,
	TYPE_SHOW,      //文章详情分享
	TYPE_SHAKE,
	TYPE_RESEARCH

}
