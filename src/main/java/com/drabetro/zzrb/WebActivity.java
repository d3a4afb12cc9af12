/*
 * Shows a web page in a NestedScrollWebView, loading the address from the WEBURL extra with an
 * encrypted uid parameter appended. onCreate binds the view and lets WebUtil configure it, then
 * decides whether the top bar shows. It registers JsGoanywhere under three script names and this
 * activity under a fourth, and installs the custom clients before loading the page. JavaScript is
 * enabled in onResume and disabled in onStop. onDestroy tears the view down and releases WebUtil's
 * callbacks.
 */
package com.drabetro.zzrb;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.htmlTools.JsGoanywhere;
import com.drabetro.zzrb.htmlTools.TDownloadListener;
import com.drabetro.zzrb.htmlTools.TWebChromeClient;
import com.drabetro.zzrb.network.Algorithm;
import com.drabetro.zzrb.tools.WebUtil;
import com.drabetro.zzrb.view.web.NestedScrollWebView;
import com.drabetro.zzrb.htmlTools.TWebViewClient;
import com.umeng.message.PushAgent;

public class WebActivity extends BaseActivity {
    private NestedScrollWebView web;
    String url = "";

    /**
     * Exposed to page script as jsInterfaceName.goback(), which lets the page close this activity.
     */
    @JavascriptInterface
    public void goback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        setContentView(R.layout.activity_web);
        web = (NestedScrollWebView) findViewById(R.id.web);
        WebUtil.setWebView(web, this);
        // The bar stays hidden unless the topback extra is present and true. A missing extra and a
        // false extra both leave it GONE.
        isTopback = getIntent().getBooleanExtra("topback", false);
        back = (ImageView) findViewById(R.id.back);
        topLayout = (FrameLayout) findViewById(R.id.topLayout);
        topLayout.setVisibility(View.GONE);
        if (getIntent().hasExtra("topback")) {
            if (isTopback) {
                topLayout.setVisibility(View.VISIBLE);
            } else {
                topLayout.setVisibility(View.GONE);
            }
        }
        // Three separate JsGoanywhere objects are registered, so pages can reach the same behavior
        // as window.Android, window.jsInterfaceGo or window.choose.
        web.addJavascriptInterface(new JsGoanywhere(this, web), "Android");
        web.addJavascriptInterface(new JsGoanywhere(this, web), "jsInterfaceGo");
        web.addJavascriptInterface(new JsGoanywhere(this, web), "choose");
        web.addJavascriptInterface(this, "jsInterfaceName");
        web.loadUrl("javascript:alert(injectedObject.toString())");
        web.setWebViewClient(new TWebViewClient(this, web));
        web.setWebChromeClient(new TWebChromeClient());
        web.setDownloadListener(new TDownloadListener());
        url = getIntent().getStringExtra(BaseConstant.WEBURL);
        // If building the uid parameter throws, the catch leaves url exactly as it was passed in,
        // with no uid.
        try {
            // uid 参数为加密后的用户 id，未登录时为 -10000
            String uid = App.getInstance().isLogin()
                    ? Algorithm.DesEncrypt(App.getInstance().getCurrentUser().userid, "DES_KEY_PLACEHOLDER", "UTF-8")
                    : Algorithm.DesEncrypt("-10000", "DES_KEY_PLACEHOLDER", "UTF-8");
            // Uses & when the address already has a query and ? otherwise. For example, a.html?x=1
            // becomes a.html?x=1&uid=<encrypted id>, and a.html becomes a.html?uid=<encrypted id>.
            url = url + (url.contains("?") ? "&uid=" : "?uid=") + uid;
        } catch (Exception e) {

        }
        Log.e("CD", "url==" + url);
        web.loadUrl(url);
    }

    ImageView back;
    boolean isTopback = false;
    FrameLayout topLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending loads are stopped before the WebView is destroyed. The release call below clears
        // the callbacks WebUtil holds for web views.
        if (web != null) {
            web.stopLoading();
            web.destroyDrawingCache();
            web.destroy();
        }
        web.setVisibility(View.GONE);
        WebUtil.releaseAllWebViewCallback();
    }

    /**
     * Takes a View so it can act as a click handler, and closes the activity in the same way as
     * goback.
     */
    public void topBack(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the page's history. Only when there is no earlier page does the
        // key reach the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                web.canGoBack()) {
            web.goBack(); // goBack()表示返回WebView的上一页面
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        web.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        web.getSettings().setJavaScriptEnabled(false);
    }
}
