// Stand-in for the TLog SDK's TLog: appends "time level module/tag: message" lines to the log file
// TLogInitializer set up (files/<dir>/<process>.log); lines below its level, or written before
// init, are dropped.
package com.taobao.tao.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TLog {

    public static void logv(String module, String tag, String msg) {
        write(LogLevel.V, module, tag, msg);
    }

    public static void logd(String module, String tag, String msg) {
        write(LogLevel.D, module, tag, msg);
    }

    public static void logi(String module, String tag, String msg) {
        write(LogLevel.I, module, tag, msg);
    }

    public static void logw(String module, String tag, String msg) {
        write(LogLevel.W, module, tag, msg);
    }

    public static void loge(String module, String tag, String msg) {
        write(LogLevel.E, module, tag, msg);
    }

    public static void loge(String module, String tag, Throwable throwable) {
        write(LogLevel.E, module, tag, Log.getStackTraceString(throwable));
    }

    static synchronized void write(LogLevel level, String module, String tag, String msg) {
        TLogInitializer init = TLogInitializer.getInstance();
        File file = init.getLogFile();
        if (file == null || level.ordinal() < init.level.ordinal()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + " " + module + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w("TLog", "write failed: " + e.getMessage());
        }
    }
}
