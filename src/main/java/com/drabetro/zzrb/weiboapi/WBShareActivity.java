/*
 * Declares an activity that inherits all of its behaviour from WBShareCallBackActivity.
 */
package com.drabetro.zzrb.weiboapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
