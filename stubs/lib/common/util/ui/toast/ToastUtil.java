// Stand-in for the Umeng push demo's toast helper (common.util.ui.toast), not served by any
// registry: show(context, text) shows the text in a short Toast.
package common.util.ui.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
