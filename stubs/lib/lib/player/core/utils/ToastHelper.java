// Stand-in for the player library's helpers (lib.player.core.utils), not served by any registry:
// shows a short toast.
package lib.player.core.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
