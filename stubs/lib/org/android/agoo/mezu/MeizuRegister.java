// Stand-in for the Umeng Meizu push channel (org.android.agoo.mezu), not served by any registry:
// registering does nothing.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
