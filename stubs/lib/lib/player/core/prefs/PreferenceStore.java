// Stand-in for the player library's preference store (lib.player.core.prefs), not served by any
// registry: values are kept in memory for the life of the process.
package lib.player.core.prefs;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {

    private static final Map<String, Object> values = new HashMap<>();

    public static synchronized float getFloat(String key, float def) {
        Object v = values.get(key);
        return v instanceof Float ? (Float) v : def;
    }

    public static synchronized void putFloat(String key, float value) {
        values.put(key, value);
    }

    public static synchronized void putString(String key, String value) {
        values.put(key, value);
    }
}
