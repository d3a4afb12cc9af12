// Stand-in for the Umeng share SDK (com.umeng.socialize.media), not served by any registry: a
// share image given by URL or by resource id; nothing is loaded.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private String url;
    private int resId;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
