// Stand-in for the WindVane SDK's logger (its package was lost): logcat lines.
package unnamed;

import android.util.Log;

public class Logger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void errorWithMessage(String tag, String msg, String detail) {
        Log.e(tag, msg + ": " + detail);
    }
}
