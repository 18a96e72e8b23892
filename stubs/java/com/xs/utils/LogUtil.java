/* Stand-in for the speech-evaluation SDK's LogUtil (SDK not served by any registry). */
package com.xs.utils;

/** Debug lines of the SDK, through LocalLog. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        LocalLog.d(tag, msg);
    }
}
