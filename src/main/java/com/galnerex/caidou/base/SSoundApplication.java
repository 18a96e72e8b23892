/*
 * Concrete application: all startup runs in BaseApplication.onCreate, then one log line is
 * written.
 */
package com.galnerex.caidou.base;

import android.util.Log;

public class SSoundApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("juese", "SSoundApplication");

    }

}
