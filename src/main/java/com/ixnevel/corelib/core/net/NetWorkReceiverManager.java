/*
 * Holds one connectivity receiver and one callback for the screen now shown, and forwards only
 * changes of network type. registerReceiver records the current type before the receiver starts,
 * so onNetType drops a broadcast that repeats it. unRegisterReceiver detaches both the receiver
 * and the callback.
 */
package com.ixnevel.corelib.core.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Lets a screen follow network changes while it is shown: registerReceiver/unRegisterReceiver
 * around its visible time, and the callback hears each change of type once.
 */
public class NetWorkReceiverManager {

    private static final NetWorkReceiverManager sInstance = new NetWorkReceiverManager();
    private NetChangeInterface mCallback;
    private ConnectionChangeReceiver mReceiver;
    /**
     * Last type seen, -1 when offline; null until the first registerReceiver.
     */
    private Integer mLastType;

    public static NetWorkReceiverManager instance() {
        return sInstance;
    }

    public void setNetChangeCallback(NetChangeInterface callback) {
        mCallback = callback;
    }

    public synchronized void registerReceiver(Context context) {
        // A second register while one is active is ignored, so the receiver is never registered
        // twice.
        if (mReceiver != null) {
            return;
        }
        mLastType = ConnectionChangeReceiver.currentType(context);
        mReceiver = new ConnectionChangeReceiver();
        context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void unRegisterReceiver(Context context) {
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Cleared even when no receiver was registered, so a screen must set its callback again
        // after unregistering.
        mCallback = null;
    }

    synchronized void onNetType(int type) {
        // Example: with TYPE_WIFI stored, a broadcast of TYPE_WIFI returns here; a later -1 is
        // stored and passed on.
        if (mLastType != null && mLastType == type) {
            return;
        }
        mLastType = type;
        if (mCallback != null) {
            mCallback.onNetChangeListener(type);
        }
    }
}
