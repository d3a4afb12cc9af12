package com.drabetro.zzrb;

/**
 * 全局常量：Intent/参数的key、设置项的key、广告类型
 */
public class BaseConstant {
    // Intent extras and fragment arguments
    public static final String NEWS_ID = "newsId";//新闻id (String)
    public static final String CONNECT_ID = "connectid";//关联id：图集、评论对象等 (String)
    public static final String NEWSLIST_ID = "mobilecolumnid";//二级栏目id (int)
    public static final String WEBURL = "url";//网页地址，与直接用"url"打开网页的调用方一致
    public static final String BEAN = "bean";//栏目实体 GetNextcolumnListRsp (Serializable)

    // SharedPreferences keys (SPUtil)
    public static final String READINGMODE = "readingmode";//阅读模式 1/2/3 (int, 默认1)
    public static final String PUSHSWITCH = "pushswitch";//推送开关 (boolean, 默认true)

    // Ad types sent as GetAdListReq.adtype, matched by the ad data the service holds
    public static final int TANCHUANGAD = 1;//启动弹窗广告
    public static final int DETAILSLEFT = 2;//新闻详情页广告
}
