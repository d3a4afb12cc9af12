// Stand-in for the Umeng share SDK's Weibo callback activity (com.umeng.socialize.media), not
// served by any registry: no Weibo result ever comes back, so it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
