// Stand-in for the Umeng share SDK's WeChat callback activity (com.umeng.socialize.weixin.view),
// not served by any registry: no WeChat result ever comes back, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
