/* Stand-in for the speech-evaluation SDK's NetWorkUtil (SDK not served by any registry). */
package com.xs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Connectivity of the device, from ConnectivityManager. */
public class NetWorkUtil {
    /**
     * Reads the active network from ConnectivityManager; no manager or no active network counts as
     * not connected.
     */
    private static final NetWorkUtil INSTANCE = new NetWorkUtil();

    public static NetWorkUtil getInstance() {
        return INSTANCE;
    }

    public boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
