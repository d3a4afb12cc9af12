package com.drabetro.zzrb.htmlTools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drabetro.zzrb.MainActivity;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.tools.NewsClickListenerString;

/**
 * The bridge web pages use to move around the app (registered as "jsInterfaceGo", and on some
 * screens also as "Android", "choose" or "jsInterfaceName"):
 * goWhere opens a news item's page as a list tap would, goLogin asks for a login (the e-paper keeps
 * its page in loginurl and reloads it with the member's id after the login), goback leaves the page.
 */
public class JsGoanywhere {
    /** The page that asked for a login; read and cleared by ReadNewsFragment.onResume. */
    public static String loginurl;

    private final Context context;
    private final WebView webView;

    public JsGoanywhere(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Opens the item as NewsClickListenerString does: details, pictures, topic, live or web page
     * by linktype.
     */
    @JavascriptInterface
    public void goWhere(final String newsid, final String connectid, final int linktype, final String connecturl) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                new NewsClickListenerString(newsid, connectid, linktype, connecturl).goWhere(context);
            }
        });
    }

    /**
     * Opens the login screen; url is the page to show once logged in. Only the e-paper (the page
     * inside MainActivity) reloads it, so only its page is kept.
     */
    @JavascriptInterface
    public void goLogin(String url) {
        if (context instanceof MainActivity) {
            loginurl = url;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Goes back in the page's history, or closes the screen when there is none.
     */
    @JavascriptInterface
    public void goback() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }
}
