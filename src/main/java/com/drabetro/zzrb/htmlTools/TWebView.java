package com.drabetro.zzrb.htmlTools;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView of an article body, created in code by the article screens.
 */
public class TWebView extends WebView {

    public TWebView(Context context) {
        super(context);
    }
}
