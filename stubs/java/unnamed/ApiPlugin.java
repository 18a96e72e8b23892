// Stand-in for the WindVane SDK's plugin base (its package was lost): a named handler for calls
// from a web page; PluginManager creates it and the WVWebView bridge dispatches calls to it.
package unnamed;

import android.content.Context;

public abstract class ApiPlugin {
    protected Context mContext;
    protected PluginContainer mContainer;
    protected PluginConfig mConfig;
    protected Object mTag;
    protected String mName;

    public void initialize(Context context, PluginConfig config, PluginContainer container, Object tag, String name) {
        mContext = context;
        mConfig = config;
        mContainer = container;
        mTag = tag;
        mName = name;
    }

    /** Handles one call; false means the action is unknown. */
    public abstract boolean dispatch(String action, String params, PluginCallback callback);
}
