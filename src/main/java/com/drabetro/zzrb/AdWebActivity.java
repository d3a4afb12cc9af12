/*
 * Shows a web page named by intent extras, with a back button, a share button and an optional top
 * bar. onCreate reads the url, ad type, title, notes and topback flag. It appends an encrypted uid
 * and isapp=1 to the url, loads it, and for logged-in users then sets a cookie on the url's host.
 * Navigation is routed by AdTWebViewClient, and page scripts reach JsGoanywhere. The back key
 * walks the WebView history before closing.
 */
package com.drabetro.zzrb;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.dialog.ShareNewsDialog;
import com.drabetro.zzrb.htmlTools.JsGoanywhere;
import com.drabetro.zzrb.network.Algorithm;
import com.drabetro.zzrb.share.ShareData;
import com.drabetro.zzrb.tools.WebUtil;
import com.umeng.message.PushAgent;

public class AdWebActivity extends BaseActivity implements ShareNewsDialog.ShareListener {
    private WebView web;
    String url = "";
    boolean isTopback = false;
    int linkType = -1;
    ImageView back;
    FrameLayout topLayout;
    String title;
    String notes;

    /**
     * The user id is DES-encrypted twice with the same key and charset. The result is set as the
     * whole cookie string for the url's host after session cookies are removed. This throws if
     * encryption or the current-user lookup fails, and onCreate catches it.
     */
    private void synCookies(String url) throws Exception {
        String cookieUserID = "";
        cookieUserID = Algorithm.DesEncrypt(App.getInstance().getCurrentUser().userid, "YOUR_DES_KEY", "UTF-8");
        cookieUserID = Algorithm.DesEncrypt(cookieUserID, "YOUR_DES_KEY", "UTF-8");

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(Uri.parse(url).getHost(), cookieUserID);
        CookieSyncManager.getInstance().sync();
    }

    //js调用
    @JavascriptInterface
    public void goback() {
        // Marked for JavaScript; calling it closes the activity just like the back button.
        finish();
    }

    @Override
    public void setShare(String s) {

    }

    /**
     * url stays null only when the WEBURL extra was missing, because the uid step then throws
     * before reassigning it. linkType 0 shares fixed invitation texts; every other value uses the
     * title and notes extras.
     */
    void initShare() {
        if (url == null) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ShareNewsDialog shareDialog;
        if (linkType == 0) {
            shareDialog = new ShareNewsDialog(this, ShareData.initShareData(this, "来自《示例应用》的分享", "《示例应用》期待您的加入", "", url));
        } else if (linkType == 1) {
            shareDialog = new ShareNewsDialog(this, ShareData.initShareData(this, title, notes, "", url));
        } else {
            shareDialog = new ShareNewsDialog(this, ShareData.initShareData(this, title, notes, "", url));
        }
        shareDialog.setShareListener(this);
        if (!shareDialog.isShowing())
            shareDialog.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_web);
        web = (WebView) findViewById(R.id.web);
        WebUtil.setWebView(web, this);
        web.addJavascriptInterface(new JsGoanywhere(this, web), "jsInterfaceGo");
        // Two-argument constructor, so links open in this same WebView rather than a new activity.
        web.setWebViewClient(new AdTWebViewClient(this, web));
        web.setWebChromeClient(new AdTWebChromeClient());


        url = getIntent().getStringExtra(BaseConstant.WEBURL);
        // Defaults to -1 when absent, which initShare treats like type 1.
        linkType = getIntent().getIntExtra("ADTYPE", -1);
        title = getIntent().getStringExtra("ADTITLE");
        notes = getIntent().getStringExtra("ADNOTES");
        isTopback = getIntent().getBooleanExtra("topback", false);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView other = (TextView) findViewById(R.id.other);
        other.setVisibility(View.VISIBLE);
        other.setBackgroundResource(R.drawable.top_fenxiang);
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShare();
            }
        });
        topLayout = (FrameLayout) findViewById(R.id.topLayout);
        // Hidden by default; it is shown only when the topback extra is present and true.
        topLayout.setVisibility(View.GONE);
        if (getIntent().hasExtra("topback"))
            if (isTopback)
                topLayout.setVisibility(View.VISIBLE);
            else
                topLayout.setVisibility(View.GONE);
        //uid
        /**
         * uid 为用户ID，为可选参数，如果没有用户ID则默认为“-10000”
         * **/
        try {
            // Example: "a?x=1" becomes "a?x=1&uid=<enc>&isapp=1" and "a" becomes
            // "a?uid=<enc>&isapp=1". On any exception url is left unchanged, so the page loads
            // without uid.
            String useridDes;
            if (App.getInstance().isLogin()) {
                useridDes = App.getInstance().getCurrentUser().userid;
                useridDes = Algorithm.DesEncrypt(useridDes, "YOUR_DES_KEY", "UTF-8");
            } else {
                useridDes = Algorithm.DesEncrypt("-10000", "YOUR_DES_KEY", "UTF-8");
            }
            url = url + (url.contains("?") ? "&uid=" : "?uid=") + useridDes + "&isapp=1";
        } catch (Exception e) {

        }

        web.loadUrl(url);

        // Runs after loadUrl has been issued and uses the host of the url with the appended query.
        try {
            if (App.getInstance().isLogin()) {
                synCookies(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (web == null) {
            return;
        }
        // Stops loading and releases the WebView once the activity is gone; skipped if it was
        // never assigned.
        web.stopLoading();
        web.destroyDrawingCache();
        web.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first. With no history left, it calls finish() and
        // still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();// 返回前一个页面
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }

}
