package com.galnerex.mrouter.core;

import com.galnerex.mrouter.callback.IRefreshCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that reload their data when the app's configuration changes.
 */
public class ConfigProxy {

    private static final ConfigProxy sInstance = new ConfigProxy();
    private final List<IRefreshCallback> mRefreshCallbacks = new ArrayList<>();

    public static ConfigProxy getInstance() {
        return sInstance;
    }

    public synchronized void addRefreshCallback(IRefreshCallback callback) {
        if (callback != null && !mRefreshCallbacks.contains(callback)) {
            mRefreshCallbacks.add(callback);
        }
    }
}
