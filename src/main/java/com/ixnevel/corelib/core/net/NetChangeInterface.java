package com.ixnevel.corelib.core.net;

/**
 * Told the new network type (ConnectivityManager.TYPE_*, -1 when offline) when it changes.
 */
public interface NetChangeInterface {
    void onNetChangeListener(int type);
}
