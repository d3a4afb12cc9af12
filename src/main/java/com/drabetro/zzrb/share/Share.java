/*
 * Sends a web link to one social platform through the Umeng share SDK. goShare wraps the ShareData
 * url, title, thumbnail and notes into a UMWeb, also adds notes as plain text, and hands both to a
 * ShareAction aimed at the chosen platform. Every call reports through the same static listener's
 * start, result, error and cancel callbacks.
 */
package com.drabetro.zzrb.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享的封装
 */
public class Share {

    /**
     * data must not be null, because data.url is read at once; ShareData's factories return null
     * when the phone-state permission is missing, so callers must check the value first.
     */
    public static void goShare(Activity context, ShareData data, SHARE_MEDIA platform)
    {
        UMWeb web = new UMWeb(data.url); //连接地址
        web.setTitle(data.title);//标题
        web.setThumb(data.image);  //缩略图
        web.setDescription(data.notes);//描述
        ShareAction action=new ShareAction(context);
        // notes is sent twice: once as the action's text and once as the web page description.
        action.withText(data.notes);
        action.withMedia(web);
        // The outcome is reported through umShareListener's callbacks, not through a return value.
        action.setPlatform(platform)
                .setCallback(umShareListener)
                .share();
    }
    /**
     * Because the listener is static, every goShare call shares it, and it holds no reference to
     * any particular Activity.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            platform.name().equals("WEIXIN_FAVORITE");
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

}
