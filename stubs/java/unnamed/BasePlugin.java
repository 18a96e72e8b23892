// Stand-in for the WindVane SDK's API plugin class (its package was lost) that app plugins extend.
package unnamed;

public abstract class BasePlugin extends ApiPlugin {

    public abstract boolean execute(String action, String params, PluginCallback callback);

    @Override
    public boolean dispatch(String action, String params, PluginCallback callback) {
        return execute(action, params, callback);
    }
}
