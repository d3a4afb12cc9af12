// Stand-in for the Vitamio player's logger (io.vov.vitamio.utils), not served by any registry:
// writes to android.util.Log under the tag "Vitamio"; msg is a format string for args.
package io.vov.vitamio.utils;

public class Log {

    private static final String TAG = "Vitamio";

    public static void i(String msg, Object... args) {
        android.util.Log.i(TAG, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void e(String msg, Object... args) {
        android.util.Log.e(TAG, args.length == 0 ? msg : String.format(msg, args));
    }
}
