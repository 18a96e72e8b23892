// Stand-in for a UC WebView core type (its package was lost); only the members the app's copies of
// the SDK's glue use.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Global web settings by key, in memory. */
public class SettingsStore {
    private static final SettingsStore INSTANCE = new SettingsStore();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public int getInt(String key) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : 0;
    }

    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void setInt(String key, int value) {
        values.put(key, value);
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }
}
