/*
 * Shows a full-width sheet at the bottom of the screen with sharing buttons. When one of the four
 * platform buttons is tapped, it closes itself and shares the ShareData as a web link through the
 * Umeng ShareAction API. onClick maps the tapped view to an entry of displaylist, then builds a
 * UMWeb from the url, title, image and notes and hands it to ShareAction with umShareListener as
 * the callback. That listener shows a toast for each outcome. On a non-favorite success it also
 * reports the platform name to an optional ShareListener set through setShareListener.
 */
package com.drabetro.zzrb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.share.ShareData;
import com.drabetro.zzrb.share.ShareType;
import com.drabetro.zzrb.tools.ScreenUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareNewsDialog extends Dialog implements View.OnClickListener {
    /**
     * Source of the link, title, thumbnail and description; it must be non-null before a platform
     * button is tapped, since onClick reads its fields.
     */
    ShareData shareData;
    /**
     * Used as the ShareAction host, as the screen-width source in onCreate and as the toast
     * context; only the Activity constructors set it.
     */
    Activity activity;
    boolean isWeixinFriends;
    String shareid;
    ShareType shareType;
    /**
     * onClick picks entries 0 to 3 for the wechat, friends, weibo_sina and qq buttons, in that
     * order.
     */
    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
    ShareListener shareListener;

    public ShareNewsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShareNewsDialog(Activity activity, ShareData sd) {
        // Delegates to the theme constructor with the publicDialog style, then stores the data to
        // share and the host activity.
        this(activity, R.style.publicDialog);
        shareData = sd;
        this.activity = activity;
    }

    public ShareNewsDialog(Activity activity, ShareData sd, boolean isWeixinFriends) {
        this(activity, R.style.publicDialog);
        shareData = sd;
        this.activity = activity;
        this.isWeixinFriends = isWeixinFriends;
    }

    public ShareNewsDialog(Activity activity, ShareData sd, String shareid, ShareType shareType) {
        this(activity, R.style.publicDialog);
        shareData = sd;
        this.activity = activity;
        this.shareid = shareid;
        this.shareType = shareType;
    }

    /**
     * Holds the platform chosen by the last tap; the initial value is never shared, because
     * isshare only becomes true in a branch that also overwrites this field.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;

    @Override
    public void onClick(View v) {
        // Set only by the four platform branches, so a cancel tap or any other id ends without
        // sharing.
        boolean isshare = false;
        switch (v.getId()) {
            case R.id.wechat:
                //微信好友
                share_media = displaylist[0];
                isshare = true;
                // The sheet closes before the share starts; the share below uses the activity, not
                // this dialog.
                cancel();
                break;

            case R.id.friends:
                //微信朋友圈
                share_media = displaylist[1];
                isshare = true;
                cancel();
                break;
            case R.id.weibo_sina:
                //微博
                share_media = displaylist[2];
                isshare = true;
                cancel();
                break;
            case R.id.qq:
                //qq
                share_media = displaylist[3];
                isshare = true;
                cancel();
                break;
            case R.id.cancel:
                //cancel
                dismiss();
                break;
        }
        if (isshare) {
            // The same notes string serves both as the web card description and as the
            // accompanying text.
            UMWeb mWeb = new UMWeb(shareData.url);
            mWeb.setTitle(shareData.title);
            mWeb.setThumb(shareData.image);
            mWeb.setDescription(shareData.notes);
            ShareAction mShareAction = new ShareAction(activity);
            mShareAction.withText(shareData.notes);
            mShareAction.withMedia(mWeb);
            // The chosen platform and umShareListener are attached before share() is called, so
            // the callbacks below report on that platform.
            mShareAction.setPlatform(share_media).setCallback(umShareListener).share();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share_news_dialog);
        // Full screen width with BOTTOM gravity makes the sheet span the screen edge to edge at
        // the bottom; a tap outside it also closes it.
        int width = ScreenUtil.getScreenWidth(activity);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.alpha = 1f;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = width;
        dialogWindow.setAttributes(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.weibo_sina).setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.friends).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Compared by enum name: a favorite result only shows its own toast and does not
            // notify shareListener.
            if (share_media.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(activity, "收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                // Receives the enum constant name, for example "WEIXIN" after sharing to a chat,
                // and is skipped when no listener was set.
                if (shareListener != null)
                    shareListener.setShare(share_media.name());

                Toast.makeText(activity, "分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(activity, "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(activity, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Optional; set it before the user shares, since onResult reads the field when the result
     * arrives.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Callback for successful, non-favorite shares; sharename is the SHARE_MEDIA constant name.
     */
    public interface ShareListener {
        void setShare(String sharename);
    }
}
