// Stand-in for the player library's helpers (lib.player.core.utils), not served by any registry:
// formats a time in milliseconds as h:mm:ss, or mm:ss under an hour.
package lib.player.core.utils;

import java.util.Locale;

public class TimeHelper {

    public static String formatTime(long ms) {
        long s = ms / 1000;
        long h = s / 3600;
        long m = (s % 3600) / 60;
        s = s % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
