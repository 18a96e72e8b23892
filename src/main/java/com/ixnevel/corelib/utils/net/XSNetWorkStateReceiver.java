package com.ixnevel.corelib.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity broadcasts (registered by the Application) passed on to the one observer set
 * with setNetStateObserver: true when a network is connected.
 */
public class XSNetWorkStateReceiver extends BroadcastReceiver {

    private static OnNetObserverListener sObserver;
    private static Boolean sLastAvailable;

    /**
     * Starts from an unknown state, so the first broadcast always reaches the observer.
     */
    public static void initNetStateReceiver() {
        sLastAvailable = null;
    }

    public static void setNetStateObserver(OnNetObserverListener observer) {
        sObserver = observer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        if (sLastAvailable != null && sLastAvailable == available) {
            return;
        }
        sLastAvailable = available;
        OnNetObserverListener observer = sObserver;
        if (observer != null) {
            observer.onNetStateChanged(available);
        }
    }

    public interface OnNetObserverListener {
        void onNetStateChanged(boolean isAvailable);
    }
}
