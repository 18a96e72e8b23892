// Stand-in for the TLog adapter's TLogFileUploader: hands the current log file to the uploader
// set on TLogInitializer (a no-op before TLog is set up).
package com.taobao.tlog.adapter;

import android.content.Context;

import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.TLogInitializer;

import java.util.Map;

public class TLogFileUploader {
    public static void uploadLogFile(Context context, String type, String bizCode, Map<String, String> extras) {
        TLogUploader uploader = TLogInitializer.getInstance().getLogUploader();
        if (uploader != null) {
            uploader.upload(TLogInitializer.getInstance().getLogFile(), type, bizCode, extras);
        }
    }
}
