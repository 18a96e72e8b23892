package com.galnerex.mrouter.core;

import com.galnerex.mrouter.callback.IRefreshCallback;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the screens that reload their data when the app's configuration changes. They are held
 * weakly, so a closed screen is not kept alive here.
 */
public class ConfigProxy {

    private static final ConfigProxy sInstance = new ConfigProxy();
    private final Set<IRefreshCallback> mRefreshCallbacks = Collections.newSetFromMap(new WeakHashMap<>());

    public static ConfigProxy getInstance() {
        return sInstance;
    }

    public synchronized void addRefreshCallback(IRefreshCallback callback) {
        if (callback != null && !mRefreshCallbacks.contains(callback)) {
            mRefreshCallbacks.add(callback);
        }
    }
}
