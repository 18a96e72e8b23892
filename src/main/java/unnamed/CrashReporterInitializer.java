/*
 * Configures the Motu crash reporter and enables it. The setup turns on capture of system, radio
 * and event logs, catches ANRs on the main thread only, and dumps every thread's stack. Debug
 * output follows the track mode. After enabling, it registers lifecycle callbacks, adds the
 * optional send listener and flags the WatchManager config as initialized. The static setters
 * change the nick or ttid later, once enable has run.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;

public class CrashReporterInitializer {

    public static void initCrashReporter(Context mContext, String userNick, String appKey, String ttid, final CrashReportSendListener mListener) {
        // A null context returns before anything is configured, so the WatchManager flag stays
        // unset.
        if (mContext == null) {
            return;
        }

        final ReporterConfigure configure = new ReporterConfigure();
        configure.setEnableDebug(TrackMode.MODE_DEBUG == TrackMode.getMode());
        //是否开启SysLog捕获
        configure.setEnableDumpSysLog(true);
        //是否开启RadioLog捕获
        configure.setEnableDumpRadioLog(true);
        //是否开启EventLog捕获
        configure.setEnableDumpEventsLog(true);
        /*
		 * 开启ANR捕获
		 */
        configure.setEnableCatchANRException(true);
        /*
		 * 捕获ANR时只捕获主线程
		 */
        configure.setEnableANRMainThreadOnly(true);
        /*
		 * dump所有线程栈信息
		 */
        configure.setEnableDumpAllThread(true);

        // The app id is the app key with "@android" appended; for example, key "abc" gives
        // "abc@android".
        MotuCrashReporter.getInstance().enable(mContext, appKey + "@android", appKey, getAppVersion(mContext), ttid, userNick, configure);

        MotuCrashReporter.getInstance().registerLifeCallbacks(mContext);

        // A null listener is allowed; the reporter is still enabled, just without a send hook.
        if (mListener != null) {
            MotuCrashReporter.getInstance().addCrashReportSendListener(mListener);
        }
        // The flag is set only when a config object exists; otherwise this step is skipped.
        if (WatchManager.getInstance().getConfig() != null) {
            WatchManager.getInstance().getConfig().initialized = true;
        }
    }

    /**
     * Falls back to "1.0.0" for a null context or when the package cannot be found; otherwise it
     * returns the installed versionName.
     */
    private static String getAppVersion(Context context) {
        if (context == null) {
            return "1.0.0";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0.0";
        }
    }

    /**
     * Every Throwable is caught and printed, so calling this before the reporter is set up does
     * not throw to the caller.
     */
    public static void setUserNick(String userNick) {
        try {
            MotuCrashReporter.getInstance().setUserNick(userNick);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Unlike setUserNick, exceptions from the reporter reach the caller.
     */
    public static void setTtid(String ttid) {
        MotuCrashReporter.getInstance().setTTid(ttid);
    }

}
