package com.drabetro.zzrb.htmlTools;

import android.content.Context;
import android.webkit.WebView;

/**
 * HtmlParser for the article pages: the body goes into a page that fits the screen width, with
 * pictures no wider than the page.
 */
public class CnbetaHtmlParser extends HtmlParser {

    public CnbetaHtmlParser(WebView webView, String data, Context context) {
        super(webView, data, context);
    }

    @Override
    protected String getPageHtml(String body) {
        return "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}body{color:#262727;background-color:#ffffff;word-wrap:break-word;}</style>"
                + "</head><body>" + body + "</body></html>";
    }
}
