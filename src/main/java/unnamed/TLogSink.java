/*
 * Forwards each event's fields to the trace-log library's event call, but only when that library
 * class can be loaded at runtime and no caller has switched the sink off.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.taobao.tao.log.TTraceLog;

public class TLogSink implements LogSink {

    private static boolean enabled ;

    static {
        // The class is probed once, at class initialisation. If it is absent, the sink disables
        // itself and prints a warning, attaching the cause as suppressed on API 19 and up.
        try {
            Class.forName("com.taobao.tao.log.TTraceLog");
            enabled = true ;
        } catch (Throwable e) {
            enabled = false ;
            AndroidRuntimeException exception = new AndroidRuntimeException("NewTLogUnSupportWarning") ;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                exception.addSuppressed(e); ;
            }
            exception.printStackTrace();
        }
    }

    /**
     * This can only switch the sink off: once enabled is false, no later call turns it back on.
     */
    public static void restrictEnabled(boolean rootEnable) {
        enabled = enabled && rootEnable ;
    }

    @Override
    public void send(LogEvent logEvent) {
        if(enabled) {
            String ext = "";
            if (!TextUtils.isEmpty(logEvent.getExt())) {
                ext = logEvent.getExt();
            }

            TTraceLog.event(
                    logEvent.getId(),
                    logEvent.getParentId(),
                    logEvent.getModule(),
                    logEvent.getTime(),
                    logEvent.getEvent(),
                    logEvent.getErrorCode(),
                    logEvent.getErrorMsg(),
                    ext
            );
        }
    }
}
