/*
 * Process-wide singleton that fans each LogEvent out to the registered sinks. It serialises the
 * event to JSON first, so that when no sink is registered and the app is debuggable the event goes
 * to logcat, tagged with its module at a priority matching its level. Sinks and the context come
 * in through addSink and setContext; without a context, events never reach logcat.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LogDispatcher {
    private static LogDispatcher instance;

    public static LogDispatcher getInstance() {
        if (instance == null) {
            synchronized (LogDispatcher.class) {
                if (instance == null) {
                    instance = new LogDispatcher();
                }
            }
        }

        return instance;
    }

    private List<LogSink> sinks = new ArrayList<LogSink>();

    private Context context;

    public void addSink(LogSink sink) {
        sinks.add(sink);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void dispatch(LogEvent event) {
        if (event == null) {
            return;
        }

        String content = event.toJson();
        String module = event.module;
        int level = event.level;

        // without sinks, debuggable builds fall back to logcat
        if (sinks.size() == 0 && isDebuggable()) {
            switch (level) {
                case Log.VERBOSE:
                    Log.v(module, content);
                    break;
                case Log.DEBUG:
                    Log.d(module, content);
                    break;
                case Log.INFO:
                    Log.i(module, content);
                    break;
                case Log.WARN:
                    Log.w(module, content);
                    break;
                case Log.ERROR:
                    Log.e(module, content);
                    break;
                // Levels outside the five logcat priorities, including the builder's default of 0,
                // are written at verbose.
                default:
                    Log.v(module, content);
                    break;
            }
        }

        // Each sink receives the event object, not the JSON string, in registration order.
        for (LogSink sink : sinks) {
            sink.send(event);
        }

    }

    /**
     * A null context or any exception while reading the application flags counts as not
     * debuggable.
     */
    private boolean isDebuggable() {
        if (context == null) {
            return false;
        }

        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            int flag = appInfo.flags;
            return (flag & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
