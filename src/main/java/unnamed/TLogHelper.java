/*
 * Routes logging through TLog and configures it. initTLog first logs the process, package, utdid,
 * app key and version. It then builds the TLog initializer with those values, the app secret, a
 * fixed RSA public key, the user id and an app id of key plus "@android". Finally it sets the ACCS
 * service id and OSS bucket, then attaches an uploader and a message sender. Feedback helpers
 * upload error logs with fixed ids. The level helpers each take a module, or default it to
 * "MonitorTLog", and forward to TLog.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.adapter.TLogFileUploader;

import java.util.HashMap;
import java.util.Map;

public class TLogHelper {

    public static void initTLog(Application context) {

        // These identifying values are logged before the initializer below runs.
        warn("MonitorTLog", " processName  " + ProcessUtils.getProcessName(context));
        warn("MonitorTLog", "packageName    " + context.getPackageName());
        warn("MonitorTLog", " utdid    " + UtConfig.getUtdid(context));
        warn("MonitorTLog", "AppKey  " + UtConfig.getAppKey(context));
        warn("MonitorTLog", "versionName  " + UtConfig.getAppVersion(context));

        // The log level is I, the log directory name is "logs", and the same process name is given
        // here and again to setProcessName.
        TLogInitializer.getInstance().builder(context, LogLevel.I, "logs", ProcessUtils.getProcessName(context),
                        UtConfig.getAppKey(context), UtConfig.getAppVersion(context))
                .setApplication(context)
                .setSecurityKey(UtConfig.getAppSecret(context))
                .changeRsaPublishKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCglkiq7bEldyPh4ZD8pUlaPgYLRCHXo0qmzct/JHdtVVD/wbuWn8YXMitfJSNWATfwFkG84sSbbMPBFYZVjRbD0VSgWsmbbOx2ZEirmoysZaiohZbZ4xZyYHbJPVeLRK+OQi17hsNJxksq8KOEgc35wnRT3sMMpfzHdVnr2Q8Y7QIDAQAB")
                .setUserNick(UtConfig.getUserId(context))
                .setUtdid(UtConfig.getUtdid(context))
                .setAppId(UtConfig.getAppKey(context) + "@android")
                .setProcessName(ProcessUtils.getProcessName(context))
                .setPackageName(context.getPackageName())
                .init();

        // The service id and bucket name are set after init(), directly on the shared initializer
        // instance.
        TLogInitializer.getInstance().accsServiceId = "ha-remote-debug";
        TLogInitializer.getInstance().ossBucketName = "motu-debug-log";

        TLogUploader logUploader = new TLogUploader();
        TLogInitializer.getInstance().setLogUploader(logUploader);

        TLogMessage messageSender = new TLogMessage();
        TLogInitializer.getInstance().setMessageSender(messageSender);

    }

    /**
     * Sends a fixed title and content with the fixed feedback id and file name.
     */
    public static void uploadLogFeedback(Context context) {
        Map<String, String> extras = new HashMap<>();
        extras.put("title", "示例用户反馈日志");
        extras.put("content", "舆情反馈");
        extras.put("feedbackId", "examplevoice");
        TLogFileUploader.uploadLogFile(context, "ERROR", "examplevoice_error_33777496", extras);
    }

    /**
     * Same as the overload above, except the caller supplies the content.
     */
    public static void uploadLogFeedback(Context context, String content) {
        Map<String, String> extras = new HashMap<>();
        extras.put("title", "示例用户反馈日志");
        extras.put("content", content);
        extras.put("feedbackId", "examplevoice");
        TLogFileUploader.uploadLogFile(context, "ERROR", "examplevoice_error_33777496", extras);
    }

    public static void setUserNick(String userNick) {
        TLogInitializer.getInstance().setUserNick(userNick);
    }

    /**
     * Only the debug level also writes to Android Log, with the tag "module:tag"; for example,
     * debug("A","B","m") logs under "A:B".
     */
    public static void debug(String module, String tag, String message) {
        Log.d(module + ":" + tag, message);
        TLog.logd(module, tag, message);
    }

    public static void debug(String tag, String message) {
        debug("MonitorTLog", tag, message);
    }

    public static void warn(String module, String tag, String message) {
        TLog.logw(module, tag, message);
    }

    public static void warn(String tag, String message) {
        warn("MonitorTLog", tag, message);
    }

    public static void info(String module, String tag, String message) {
        TLog.logi(module, tag, message);
    }

    public static void info(String tag, String message) {
        info("MonitorTLog", tag, message);
    }

    public static void verbose(String module, String tag, String message) {
        TLog.logv(module, tag, message);
    }

    public static void verbose(String tag, String message) {
        verbose("MonitorTLog", tag, message);
    }


    public static void error(String module, String tag, String message) {
        TLog.loge(module, tag, message);
    }

    /**
     * Passes the Throwable itself to TLog rather than a message string.
     */
    public static void error(String module, String tag, Throwable throwable) {
        TLog.loge(module, tag, throwable);
    }

    public static void error(String tag, String message) {
        error("MonitorTLog", tag, message);
    }

    /**
     * A short alias for error with the default module.
     */
    public static void e(String tag, String message) {
        error(tag, message);
    }
}
