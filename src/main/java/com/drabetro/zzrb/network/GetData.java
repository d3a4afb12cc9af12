/*
 * Builds requests for the news service. Most fields are method names that are sent as the Method
 * value, and the static helpers turn a request object into either a signed GET URL or a POST form
 * map. Both paths serialize the object with Fastjson, DES-encrypt it as UTF-8 with KeyStr, and
 * take an MD5 of KeyStr, the method and the encrypted params. A POST pairs requestPostJsonUrl's
 * URL, which carries Method, with getPostParams' Params and Sign; both are built from the same
 * req, so the method in the URL matches the signed one.
 */
package com.drabetro.zzrb.network;

import com.alibaba.fastjson.JSON;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.requestbean.BaseBeanReq;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取请求Url
 */
public class GetData {
    /**
     * This is read once, when the class loads; setting the news.service.url property later does
     * not change it.
     */
    public static final String url = System.getProperty("news.service.url", "https://news-service.example/");

    public static final String KeyStr = "YOUR_DES_KEY";
    public static String GetAdList = "get.ad.list";
    public static String GetNewsadList = "get.newsad.list";//获取新闻页广告

    public static String GetInstitutionsList = "govaffairs.agency.list";//获取机构及政务接口
    public static String GetInstitutionsDetail = "govaffairs.agency.detail";//获取机构及政务具体接口
    public static String GetInstitutionsClasslist = "govaffairs.agency.classlist";//获取机构及政务分类接口
    public static String SetInstitutionsComment = "govaffairs.info.commentadd";//机构及政务发布评论接口
    public static String SetInstitutionsQuestionComment= "govaffairs.question.commentadd";//答疑发布评论接口
    public static String SetInstitutionsMemberorder = "govaffairs.agency.memberorder";//机构及政务获取关注顺序
    public static String GetInstitutionsComment= "govaffairs.info.commentlist";//机构及政务获取评论
    public static String GetInstitutionsQuestionComment= "govaffairs.question.commentlist";//答疑获取评论
    public static String GetInstitutionsSubscribe = "govaffairs.agency.subscribelist";//获取用户关注机构
    public static String GetInstitutionsGovernorList = "govaffairs.governor.list";//省长信箱列表
    public static String GetInstitutionsGovernorDetail = "govaffairs.governor.detail";//省长信箱详情
    public static String GetInstitutionsGovernorNews = "govaffairs.governor.aboutnews";//省长信箱相关新闻

    public static String SetMemberFeedback = "app.system.feedbackadd";//添加意见反馈
    public static String Upload_Audio = "app.system.audioadd";//上传声音
    public static String SetVideoAdd = "app.system.videoadd";//视频上传
    public static String SetPictureAdd = "app.system.pictureadd";//图片上传

    public static String GetMemberNotify = "uservip.member.systemnotice";//通知接口
    public static String GetMemberMessageCheck = "uservip.member.getnoticenum";//检查是否有消息
    /**
     * This holds the same method string as SetMemberModifypwd.
     */
    public static String SetMemberValidpwd = "uservip.member.modifypwd";//验证原密码
    public static String GetMemberCollection = "news.content.getcollectlist";//获取收藏列表
    public static String SetMemberCollection = "news.content.addcollect";//添加或取消收藏
    public static String UpdateMemberCollection = "set.delete.collection";//删除收藏

    public static String SetMemberRepwd = "uservip.member.findpwd";//重设密码
    public static String SetMemberLogin = "uservip.member.login";//帐号密码登陆
    public static String SetMemberOtherlogin = "uservip.member.otherlogin";//第三方登陆
    public static String SmsSendcode = "app.system.sendsmscode";//發送短信驗證碼
    public static String MemberRegister = "uservip.member.register";//普通注冊
    public static String SetMemberOtherRegister = "uservip.member.otherregister";//第三方注册
    public static String SetMemberModifypwd = "uservip.member.modifypwd";//修改密碼
    public static String SetMemberReadrecord = "set.member.readrecord";//添加阅读记录

    public static String SetMemberInformation = "uservip.member.updateinfo";//修改用户信息
    public static String GetMemberReadrecord = "uservip.member.readloglist";//获取阅读记录
    public static String GetActivestatesList = "uservip.member.getactive";//获取活动状态的集合接口
    public static String SetLiveFlowers = "live.item.sendflowers";//发送鲜花接口
    public static String GetLiveFlowers = "live.item.addflowers";//赠送鲜花记录接口
    public static String GetLiveDetial = "live.item.getdetial";//直播详情
    public static String GetLiveOnline = "live.item.getlist";//获取直播列表
    public static String GetLiveSpeak = "live.item.getmainspeak";//现场主要信息
    public static String GetLiveActivityList = "live.item.getspeak";//现场互动信息
    public static String SetLiveSpeak = "live.item.addspeak";//添加现场互动信息


    public static String SetLiveDelspeak = "set.live.delspeak";//删除评论
    public static String SetLiveMasterspeak = "set.live.masterspeak";//添加嘉宾言论
    public static String SetLiveSspeaktop = "set.live.speaktop";//赞/踩
    public static String GetLiveMastersguestlist = "get.live.mastersguestlist";//嘉宾言论列表
    public static String SetLiveSupport = "set.live.support";


    public static String GetNextcolumnList = "news.content.catelist";//获取下级栏目
    public static String GetNewsHomelist = "news.content.getlist";//获取首页列表/搜索
    public static String GetNewsPicture = "news.content.placelist";//获取新闻列表/热点新闻列表
    public static String GetNewsDetial = "news.content.getdetail";//新闻详情
    public static String GetNewsTop = "news.content.indexplace";//获取新闻置顶
    public static String GetAboutnewsList = "news.news.aboutlist";//获取相关新闻
    public static String GetDiscussList = "news.comment.getlist";//获取评论列表
    public static String SetDiscussList = "news.comment.add";//发表评论接口
    public static String SetDiscussTop = "news.comment.addsupport";//添加或取消评论赞
    /**
     * This holds the same method string as SetDiscussTop.
     */
    public static String SetDiscussCancle = "news.comment.addsupport";//添加或取消评论踩
    public static String SetDiscussDel= "news.comment.del";//删除评论
    public static String GetProjectDetial = "news.project.getdetail";//获取专题详情
    public static String GetAtlasList = "news.atlas.getlist";//获取图集列表
    public static String GetAtlasDetial = "news.atlas.getdetail";//获取图集详情
    public static String GetVideoDetial = "news.video.getdetail";//获取视频详情
    public static String GetMediaComment = "get.media.comment";//获取音频评论
    public static String SetMediaComment = "set.media.comment";//音频评论添加
    public static String GetKeywordList = "news.content.keywordlist";//获取关键字列表
    public static String SetMemberSubscribe = "set.member.subscribe";//会员订阅接口






    public static String SetMobilePushuser = "set.mobile.pushuser";//设备唯一标识传入服务器
    public static String GetMobilePushmsg= "app.system.pushmsg";//推送消息
    public static String GetMobileVersion = "app.system.getversion";//检查版本
    public static String GetMobileProtocal = "get.mobile.protocol";//注册协议
    public static String GetMnewAboutorguide= "app.system.getargement";

    /**
     * 生成POST请求的加密参数及签名，失败时返回null
     */
    public static <T> Map<String, String> getPostParams(BaseBeanReq<T> req) {
            String jsonStr="";
            String sign="";

            Map<String, String> params = null;
        try {
            jsonStr = Algorithm.DesEncrypt(JSON.toJSONString(req), KeyStr, "UTF-8");
            // The hash covers the encrypted params rather than the JSON; for myAddr
            // news.comment.add, the hashed text is
            // KeyStr+"Method"+"news.comment.add"+"Params"+jsonStr+KeyStr in UTF-8.
            sign = Algorithm.Md5Encrypt(KeyStr + "Method" + req.myAddr() + "Params" + jsonStr + KeyStr, "UTF-8");
            // The map is created only after both encryption and signing succeed, so callers get
            // either both fields or null.
            params = new HashMap<>();
            params.put("Params", jsonStr);
            // Method is not put in the map; it travels in the URL that requestPostJsonUrl builds.
            params.put("Sign", sign);
        } catch (Exception e) {
            return  null;
        }
        return  params;
    }



    /**
     * 根据条件生成Url，后面再去请求具体数据
     *
     * @param method 接口名
     * @param params 加密后的参数
     * @return 带签名的请求Url
     * @throws Exception 签名失败时抛出
     */
    private static final String GetUrl(String method, String params) throws Exception {
        // The signature text is hashed as GBK here, while getPostParams hashes it as UTF-8.
        String sign = Algorithm.Md5Encrypt(KeyStr + "Method" + method + "Params" + params + KeyStr, "GBK");

        return url + "?Method=" + method + "&" + "Params=" + params + "&" + "Sign=" + sign;
    }

    /**
     * 新的请求接口
     *
     * @param req 请求实体
     * @return 请求Url，失败时为null
     */
    public static <T> String requestJsonUrl(BaseBeanReq<T> req) {
        try {
            App.getInstance().log.i(JSON.toJSONString(req));
            // The plain JSON is logged at info level before it is encrypted; the signature then
            // covers the encrypted form.
            return GetUrl(req.myAddr(), Algorithm.DesEncrypt(JSON.toJSONString(req), KeyStr, "UTF-8"));
        } catch (Exception e) {
            App.getInstance().log.e(e);
        }
        return null;
    }
    public static <T> String requestPostJsonUrl(BaseBeanReq<T> req) {
        try {
            // The URL carries only Method, with no params or signature. The catch matters only if
            // req or myAddr throws; for example, a null req raises a NullPointerException, which
            // is caught, and null is returned.
            return  url+"?"+"Method="+req.myAddr();
        } catch (Exception e) {
            return  null;
        }
    }
    /**
     * 根据接口名和请求参数实体生成请求Url
     *
     * @param method 接口名
     * @param o      请求的参数实体类
     * @return 请求Url，失败时为null
     */
    public static String requestUrl(String method, Object o) {
        // This works like requestJsonUrl but takes the method name explicitly and accepts any
        // object, so the object need not be a BaseBeanReq.
        try {
            App.getInstance().log.i(JSON.toJSONString(o));
            return GetUrl(method, Algorithm.DesEncrypt(JSON.toJSONString(o), KeyStr, "UTF-8"));
        } catch (Exception e) {
            App.getInstance().log.e(e);
        }
        return null;
    }
}
