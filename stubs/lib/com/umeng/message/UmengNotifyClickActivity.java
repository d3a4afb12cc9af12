// Stand-in for the Umeng push SDK (com.umeng.message), not served by any registry: the activity a
// vendor-channel notification opens. It hands its launching intent to onMessage, where the
// subclass reads the message (the "body" extra).
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
    }
}
