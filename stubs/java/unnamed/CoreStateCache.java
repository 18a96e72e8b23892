// Stand-in for a UC WebView core type (its package was lost); only the members the app's copies of
// the SDK's glue use.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoreStateCache {
    private static final CoreStateCache INSTANCE = new CoreStateCache();
    private final Map<String, Object> state = new ConcurrentHashMap<>();

    public static CoreStateCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        state.clear();
    }
}
