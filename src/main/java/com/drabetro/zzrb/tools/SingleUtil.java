package com.drabetro.zzrb.tools;

import android.text.Html;
import android.text.TextUtils;

/**
 * Turns an article body into plain text (tags dropped, entities decoded).
 */
public class SingleUtil {

    public static String HtmlToText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // Script and style contents are not text to read.
        String body = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "");
        return Html.fromHtml(body).toString().trim();
    }
}
