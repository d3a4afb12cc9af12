package com.drabetro.zzrb.htmlTools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.drabetro.zzrb.news.NewsWebImageActivity;

/**
 * The article page's bridge, registered as HtmlParser.Js2JavaInterfaceName: a tapped picture
 * opens full screen in NewsWebImageActivity.
 */
public class Js2JavaInterface {
    private final Context context;

    public Js2JavaInterface(Context context) {
        this.context = context;
    }

    /**
     * Called by the onclick HtmlParser puts on each img, with the picture's local file URL once
     * downloaded, else its web address.
     */
    @JavascriptInterface
    public void setImgSrc(String imgSrc) {
        Intent intent = new Intent(context, NewsWebImageActivity.class);
        intent.putExtra(NewsWebImageActivity.IMGURL, imgSrc);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
