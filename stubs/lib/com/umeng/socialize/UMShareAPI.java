// Stand-in for the Umeng share SDK (com.umeng.socialize), not served by any registry: no platform
// app is contacted. Sign-in and profile requests succeed at once with a stand-in account made from
// the platform name.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    // The SDK's action codes passed to UMAuthListener.
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_AUTHORIZE, account(platform));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_GET_PROFILE, account(platform));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Map<String, String> account(SHARE_MEDIA platform) {
        String id = "standin-" + platform.name().toLowerCase();
        Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("name", platform.name() + " user");
        data.put("iconurl", "");
        return data;
    }
}
