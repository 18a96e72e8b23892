// Stand-in for the monitor module's Agoo message service (lost with that module): the service
// Agoo push messages are delivered to. It logs each message body to TLog.
package com.aliyun.singsound.monitor.tlog;

import android.app.IntentService;
import android.content.Intent;

import unnamed.TLogHelper;

public class SingSoundAgooService extends IntentService {
    public SingSoundAgooService() {
        super("SingSoundAgooService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            TLogHelper.info("AccsMonitor", "agoo message: " + intent.getStringExtra("body"));
        }
    }
}
