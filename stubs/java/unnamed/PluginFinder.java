// Stand-in for the WindVane SDK's plugin finder (its package was lost): maps a plugin name to its
// class.
package unnamed;

public interface PluginFinder {
    Class<? extends ApiPlugin> findPlugin(String pluginName);
}
