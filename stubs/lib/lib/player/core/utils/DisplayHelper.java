// Stand-in for the player library's helpers (lib.player.core.utils), not served by any registry:
// the screen height in pixels from the display metrics.
package lib.player.core.utils;

import android.content.Context;

public class DisplayHelper {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
