/*
 * Declares an activity that adds nothing to WXCallbackActivity and inherits everything from it.
 */
package com.drabetro.zzrb.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
