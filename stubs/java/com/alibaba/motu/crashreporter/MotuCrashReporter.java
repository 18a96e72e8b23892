// Stand-in for the Motu crash reporter. enable() installs an uncaught-exception handler that
// turns a Java crash into a report (type "java", the stack traces, the app and user fields and
// the last activity), gives it to the send listeners, stores it under files/motu/ as the "sent"
// copy, and then lets the previous handler run.
package com.alibaba.motu.crashreporter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CrashReportData;
import unnamed.CrashReportSendListener;

public class MotuCrashReporter {
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    private final List<CrashReportSendListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private ReporterConfigure configure;
    private String appId;
    private String appKey;
    private String appVersion;
    private String ttid;
    private String userNick;
    private volatile String lastActivity;
    private boolean enabled;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void enable(Context ctx, String appId, String appKey, String appVersion,
                                    String ttid, String userNick, ReporterConfigure configure) {
        this.context = ctx.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.ttid = ttid;
        this.userNick = userNick;
        this.configure = configure;
        if (enabled) {
            return;
        }
        enabled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                report(thread, throwable);
            } catch (Throwable t) {
                Log.e("MotuCrashReporter", "report failed", t);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    /** Keeps the name of the last started activity for the report. */
    public void registerLifeCallbacks(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (!(app instanceof Application)) {
            return;
        }
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                lastActivity = activity.getClass().getName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void addCrashReportSendListener(CrashReportSendListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setUserNick(String nick) {
        this.userNick = nick;
    }

    public void setTTid(String ttid) {
        this.ttid = ttid;
    }

    void report(Thread thread, Throwable throwable) {
        Map<String, String> values = new HashMap<>();
        values.put("REPORT_TYPE", "java");
        values.put("APP_ID", appId);
        values.put("APP_KEY", appKey);
        values.put("APP_VERSION", appVersion);
        values.put("TTID", ttid);
        values.put("USER_NICK", userNick);
        StringBuilder content = new StringBuilder();
        content.append("thread: ").append(thread.getName()).append('\n')
                .append("activity: ").append(lastActivity).append('\n')
                .append(values).append('\n')
                .append(Log.getStackTraceString(throwable));
        if (configure != null && configure.dumpAllThread) {
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                content.append("\n--- ").append(e.getKey().getName()).append('\n');
                for (StackTraceElement el : e.getValue()) {
                    content.append("\tat ").append(el).append('\n');
                }
            }
        }
        CrashReportData data = new CrashReportData(values, content.toString());
        for (CrashReportSendListener l : listeners) {
            l.beforeSend(data);
        }
        // In this stub the report goes only to the local file, so sent is true exactly when that
        // file was written. The Motu crash reporter instead uploads reports to its server.
        boolean sent = store(data);
        for (CrashReportSendListener l : listeners) {
            l.onSendResult(sent, data);
        }
    }

    private boolean store(CrashReportData data) {
        File dir = new File(context.getFilesDir(), "motu");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".txt"))) {
            w.write(data.getContent());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
