/*
 * Eager singleton mapping names to plugins; a repeated name replaces the earlier plugin.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Channel plugins by name.
 */
public class ChannelRegistry {
    private static final ChannelRegistry INSTANCE = new ChannelRegistry();
    private final Map<String, ChannelPlugin> plugins = new ConcurrentHashMap<>();

    public static ChannelRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String name, ChannelPlugin plugin) {
        // ConcurrentHashMap throws NullPointerException on a null name or plugin.
        plugins.put(name, plugin);
    }
}
