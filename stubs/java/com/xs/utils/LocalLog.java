/* Stand-in for the speech-evaluation SDK's LocalLog (SDK not served by any registry). */
package com.xs.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log: to logcat when the android switch is on, appended to <logPath>/<fileName>.txt
 * when the file switch is on, and always handed to the plugin if one is set.
 */
public final class LocalLog {
    private static final String DEFAULT_TAG = "XSSDK";
    private static volatile boolean sAndroidLog = true;
    private static volatile boolean sFileLog = false;
    private static volatile String sFileName = "local_log";
    private static volatile String sLogPath;
    private static volatile ILogPlugin sPlugin;

    /** Receives every SDK log line, e.g. to pass it to the app's own log. */
    public interface ILogPlugin {
        void logI(String tag, String msg);
    }

    private LocalLog() {
    }

    public static void setFileName(String fileName) {
        sFileName = fileName;
    }

    public static void setLogPath(String logPath) {
        sLogPath = logPath;
    }

    public static void switchLog(boolean androidLog, boolean fileLog) {
        sAndroidLog = androidLog;
        sFileLog = fileLog;
    }

    public static void setLogPlugin(ILogPlugin plugin) {
        sPlugin = plugin;
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void w(String msg) {
        log(Log.WARN, DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, DEFAULT_TAG, msg);
    }

    private static void log(int priority, String tag, String msg) {
        if (sAndroidLog) {
            Log.println(priority, tag, String.valueOf(msg));
        }
        ILogPlugin plugin = sPlugin;
        if (plugin != null) {
            plugin.logI(tag, msg);
        }
        if (sFileLog && sLogPath != null) {
            writeFile(tag, msg);
        }
    }

    private static synchronized void writeFile(String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(sLogPath, sFileName + ".txt"), true)) {
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w(DEFAULT_TAG, "log file write failed: " + e);
        }
    }
}
