// Stand-in for the player library's helpers (lib.player.core.utils), not served by any registry:
// the media URI an intent carries as its data.
package lib.player.core.utils;

import android.content.Intent;
import android.net.Uri;

public class IntentHelper {

    public static Uri getIntentUri(Intent intent) {
        return intent.getData();
    }
}
