/*
 * Thin wrappers over android.util.Log. Some use a fixed tag and some take one from the caller. All
 * pass the message through String.valueOf first.
 */
package com.ixnevel.corelib.utils;

import android.util.Log;

/**
 * Logcat helpers under one tag (or the caller's tag).
 */
public class LogUtils {

    private static final String TAG = "corelib";

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Error log printed in full, split in chunks logcat does not truncate.
     */
    public static void errorLogPrint(String tag, String msg) {
        String text = String.valueOf(msg);
        // For example, 7000 characters print as three lines of 3000, 3000 and 1000. An empty
        // message prints nothing.
        int chunk = 3000;
        for (int i = 0; i < text.length(); i += chunk) {
            // Math.min keeps the last slice inside the text.
            Log.e(tag, text.substring(i, Math.min(text.length(), i + chunk)));
        }
    }
}
