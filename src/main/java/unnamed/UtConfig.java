package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

/**
 * Identity the EMAS SDKs (UT, TLog, ACCS, crash, Flutter licence) are set up with. The keys come
 * from the application's manifest meta-data (emas.appkey, emas.appsecret, emas.hummerkey) and
 * are empty when absent; the device id and the signed-in user are kept in prefs "ut_config".
 */
public class UtConfig {
    private static final String PREFS = "ut_config";

    public static String getAppKey(Context context) {
        return metaData(context, "emas.appkey");
    }

    public static String getAppSecret(Context context) {
        return metaData(context, "emas.appsecret");
    }

    public static String getHummerKey(Context context) {
        return metaData(context, "emas.hummerkey");
    }

    /** Channel id: the app version with the platform. */
    public static String getTtid(Context context) {
        return getAppVersion(context) + "@android";
    }

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Id of the signed-in user, "" before the first setUser. */
    public static String getUserId(Context context) {
        return prefs(context).getString("user_id", "");
    }

    /** Device id, made once and kept. */
    public static synchronized String getUtdid(Context context) {
        SharedPreferences sp = prefs(context);
        String utdid = sp.getString("utdid", null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("utdid", utdid).apply();
        }
        return utdid;
    }

    /** Stores the signed-in user and hands the id to TLog and the crash reporter. */
    public static void setUser(Context context, String id, String nick) {
        prefs(context).edit().putString("user_id", id).putString("user_nick", nick).apply();
        TLogHelper.setUserNick(id);
        CrashReporterInitializer.setUserNick(id);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            String value = data == null ? null : data.getString(key);
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
