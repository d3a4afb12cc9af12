/*
 * Hosts a WebView that loads a URL from the launching intent, appends a DES-encrypted uid query
 * parameter in onStart and, for logged-in users, also writes that uid as a cookie for the page's
 * host. The intent extras voteid, name and isNews decide whether the share button is shown and
 * which ShareType the share dialog receives. onCreate installs the chrome, view and download
 * clients plus a JavaScript bridge. onActivityResult passes every result to the share SDK, then
 * returns file-chooser results to the chrome client's pending upload callback. The back key and
 * topBack step through the WebView's history before closing the activity.
 */
package com.drabetro.zzrb;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.zzrb.dialog.ChoicePictureDialog;
import com.drabetro.zzrb.dialog.ShareNewsDialog;
import com.drabetro.zzrb.htmlTools.JsGoanywhere;
import com.drabetro.zzrb.htmlTools.TDownloadListener;
import com.drabetro.zzrb.htmlTools.TWebChromeClient;
import com.drabetro.zzrb.htmlTools.TWebViewClient;
import com.drabetro.zzrb.network.Algorithm;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.permission.PermissionsActivity;
import com.drabetro.zzrb.share.ShareData;
import com.drabetro.zzrb.share.ShareType;
import com.drabetro.zzrb.tools.WebUtil;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.net.URLEncoder;

public class ActiveWebActivity extends AppCompatActivity {
    WebView web;
    TextView other;
    String url;
    String voteid;
    String name;
    String shareTitle;
    TextView topTitle;
    boolean isNews = false;
    /**
     * Last URL actually loaded, uid parameter included; onStart compares the freshly built URL
     * against it.
     */
    String loadedUrl;
    private TWebChromeClient mWebChromeClient;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Only a file-chooser result with a pending multi-file callback is handled here; anything
        // else leaves that callback untouched.
        if (requestCode != NewsDetailsActivity.FILE_CHOOSER_RESULT_CODE
                || mWebChromeClient.getUploadMessageAboveL() == null) {
            return;
        }

        // Stays null when the user cancels or no intent comes back, so the page receives null and
        // its chooser is released.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single data URI on the intent replaces any clip list, so in that case the
                // callback gets exactly one URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mWebChromeClient.getUploadMessageAboveL().onReceiveValue(results);
        // Cleared after delivery so the next chooser request starts with no stale callback.
        mWebChromeClient.setUploadMessageAboveL(null);
    }

    private void synCookies(String url) throws Exception {
        // The user id is read straight from the current user, so this is only called when logged
        // in; it is encrypted and then URL-encoded to form the cookie value.
        String uid = Algorithm.DesEncrypt(App.getInstance().getCurrentUser().userid, "YOUR_DES_KEY", "UTF-8");
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie(); // 移除
        cookieManager.setCookie(Uri.parse(url).getHost(), "uid=" + URLEncoder.encode(uid, "utf-8"));
        CookieSyncManager.getInstance().sync();
        cookieManager.getCookie(Uri.parse(url).getHost());
    }

    @JavascriptInterface
    public void goback() {
        finish();
    }

    //初始化分享组件
    void initShare() {
        if (web.getUrl() == null) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The title doubles as the subtitle and no image is passed; the shared link is the
        // WebView's current URL, which can differ from the intent URL after navigation.
        String title = web.getTitle();
        String subtitle = web.getTitle();
        String image = null;
        String url = web.getUrl();
        ShareData data = ShareData.initShareData(this, title, subtitle, image, url);
        // A missing voteid becomes the text "null" here, because String.valueOf(Object) renders
        // null that way.
        String id = String.valueOf(voteid);
        ShareType type = null;
        // The name extra takes precedence over isNews: "投票" gives a vote share, any other name a
        // research share, and with neither the type stays null.
        if (name != null) {
            if (name.equals("投票"))
                type = ShareType.TYPE_VOTE;
            else
                type = ShareType.TYPE_RESEARCH;
        } else if (isNews) {
            type = ShareType.TYPE_NEWS;
        }

        Dialog dialog = new ShareNewsDialog(ActiveWebActivity.this, data, id, type);
        if (!dialog.isShowing())
            dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result goes to the share SDK first, whatever the request code, so share callbacks
        // can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        if (requestCode == NewsDetailsActivity.FILE_CHOOSER_RESULT_CODE) {
            if (null == mWebChromeClient.getUploadMessage() &&
                    null == mWebChromeClient.getUploadMessageAboveL()) {
                return;
            }
            // Result for the older single-file callback: the data URI, or null on cancel or a
            // missing intent.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // When both callbacks are pending, the multi-file one takes priority.
            if (mWebChromeClient.getUploadMessageAboveL() != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mWebChromeClient.getUploadMessage() != null) {
                mWebChromeClient.getUploadMessage().onReceiveValue(result);
                mWebChromeClient.setUploadMessage(null);
            }
        }


        // Result of the permission screen for request code 8: a denial shows a prompt to enable
        // the camera permission, and a grant opens the picture chooser dialog.
        if (requestCode == 8 && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            Toast.makeText(this, "请开启相机权限", Toast.LENGTH_SHORT).show();
        } else if (requestCode == 8 && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            ChoicePictureDialog pictureDialog = new ChoicePictureDialog(this);
            pictureDialog.show();
        }

    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PushAgent.getInstance(this).onAppStart();

        setContentView(R.layout.activity_web);
        this.web = (WebView) findViewById(R.id.web);
        WebUtil.setWebView(web, this);
        topTitle = (TextView) findViewById(R.id.topTitle);
        other = (TextView) findViewById(R.id.other);
        FrameLayout topLayout = (FrameLayout) findViewById(R.id.topLayout);
        other.setBackgroundResource(R.drawable.top_fenxiang);
        other.setOnClickListener(new shareListener());
        this.url = getIntent().getStringExtra("url");
        voteid = getIntent().getStringExtra("voteid");
        name = getIntent().getStringExtra("name");
        isNews = getIntent().getBooleanExtra("isNews", false);
        // The share button is shown when a voteid is present or the page is flagged as news, and
        // hidden otherwise.
        if (voteid == null || voteid.isEmpty()) {
            if (isNews) {
                other.setVisibility(View.VISIBLE);
            } else {
                other.setVisibility(View.GONE);
            }
        } else {
            other.setVisibility(View.VISIBLE);
        }

        web.setDownloadListener(new TDownloadListener());
        web.setWebChromeClient(mWebChromeClient = new TWebChromeClient(this));
        web.setWebViewClient(new TWebViewClient(this, web));
        // The same bridge class is registered under two JavaScript names, each as a separate
        // instance, so page scripts can call either name.
        web.addJavascriptInterface(new JsGoanywhere(this, web), "jsInterfaceGo");
        web.addJavascriptInterface(new JsGoanywhere(this, web), "jsInterfaceName");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers an activity torn down before the WebView was bound in onCreate.
        if (web == null)
            return;
        web.stopLoading();
        web.destroyDrawingCache();
        web.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; the key goes to the default handling only when
        // there is no page to return to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            return true;
        }
         return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String url = this.url;
        try {
            String uid;
            // Guests get the literal "-10000" encrypted instead of a user id, so a uid parameter
            // is added whether or not anyone is logged in.
            if (App.getInstance().isLogin())
                uid = Algorithm.DesEncrypt(App.getInstance().getCurrentUser().userid, "YOUR_DES_KEY", "utf-8");
            else
                uid = Algorithm.DesEncrypt("-10000", "YOUR_DES_KEY", "utf-8");
            url += (url.contains("?") ? "&uid=" : "?uid=") + uid;
        } catch (Exception e) {
        }
        // A return from another screen (share, picture chooser) keeps the page; it loads again
        // only when the uid changed, e.g. after a login.
        if (!TextUtils.equals(url, loadedUrl)) {
            loadedUrl = url;
            web.loadUrl(url);
        }
        try {
            if (App.getInstance().isLogin()) {
                // The cookie is keyed by the same host as the loaded URL, so the uid also reaches
                // requests that drop the query parameter.
                synCookies(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same history-first behaviour as the back key, but it closes the activity when there is no
     * history left.
     */
    public void topBack(View view) {
        if (web.canGoBack()) {
            web.goBack();
        } else {
            finish();
        }
    }

    class shareListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            initShare();
        }

    }
}
