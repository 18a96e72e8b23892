package com.ixnevel.corelib.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity and Wi-Fi broadcasts: the current network type goes to NetWorkReceiverManager,
 * which tells its screen when the type changed.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetWorkReceiverManager.instance().onNetType(currentType(context));
    }

    static int currentType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
