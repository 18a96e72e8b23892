/* Stand-in for the speech-evaluation SDK's UploadLogUtil (SDK not served by any registry). */
package com.xs.utils;

import android.content.Context;

import com.xs.impl.UploadLogListener;

import java.io.File;

/**
 * Log upload to the SDK maker's log service. That service is not part of this build, so an upload
 * is refused: the listener gets code 1 when there is a log to send and 2 when there is none, and
 * an empty task id.
 */
public class UploadLogUtil {
    private static final UploadLogUtil INSTANCE = new UploadLogUtil();

    public static UploadLogUtil getInstance() {
        return INSTANCE;
    }

    public void uploadLog(Context context, String appKey, String userId, UploadLogListener listener) {
        File crash = new File(AiUtil.getFilesDir(context.getApplicationContext()), "crash.txt");
        int code = crash.length() > 0 ? 1 : 2;
        LocalLog.w("UploadLogUtil", "no log service for " + appKey + "/" + userId + ", code " + code);
        if (listener != null) {
            listener.uploadLogCallback(code, "");
        }
    }
}
