// Stand-in for the Umeng Meizu push channel (org.android.agoo.mezu), not served by any registry:
// the channel's receiver; no Meizu messages arrive, so it ignores what it receives.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
