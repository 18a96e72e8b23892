/*
 * Reads the ttid, app key and user id from UtConfig and logs them. It then starts crash reporting
 * with a CrashSendListener bound to the same context.
 */
package unnamed;

import android.content.Context;

public class CrashReportTask {

    public static void reportCrash(final Context mContext) {
        String ttid = UtConfig.getTtid(mContext);
        String appKey = UtConfig.getAppKey(mContext);
        // The user id is passed on as the userNick argument of initCrashReporter.
        String appId = UtConfig.getUserId(mContext);
        TLogHelper.debug("CrashReportTask", " reportTask " + " " + appKey + " " + " ttid " + ttid + "  uid  " + appId);
        CrashReporterInitializer.initCrashReporter(mContext, appId, appKey, ttid, new CrashSendListener(mContext));
    }
}
