package com.drabetro.zzrb.tools;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Field;

/**
 * Settings shared by the web screens (web pages, activity pages, ads, the e-paper), and the
 * clean-up they call when their WebView is destroyed.
 */
public class WebUtil {

    public static void setWebView(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(context.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Clears the static config callback that old WebView versions keep, which would otherwise hold
     * the destroyed WebView and its activity. Where the field does not exist nothing happens.
     */
    public static void releaseAllWebViewCallback() {
        try {
            Field field;
            if (Build.VERSION.SDK_INT < 16) {
                field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
            } else {
                field = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
            }
            field.setAccessible(true);
            field.set(null, null);
        } catch (Throwable e) {
            // Not present on this WebView.
        }
    }
}
