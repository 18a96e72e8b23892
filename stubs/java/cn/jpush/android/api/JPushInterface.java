// Stand-in for the JPush SDK's JPushInterface. There is no push server here: init() gives the
// install a registration id (made once, kept in prefs "jpush"; "" before init) and announces it
// to the app's receivers with the REGISTRATION broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp.getString("registration_id", null) == null) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).apply();
            if (debugMode) {
                Log.d("JPush", "registered " + id);
            }
            Context app = context.getApplicationContext();
            app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION")
                    .addCategory(app.getPackageName())
                    .setPackage(app.getPackageName())
                    .putExtra("cn.jpush.android.REGISTRATION_ID", id));
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void setChannel(Context context, String channel) {
        prefs(context).edit().putString("channel", channel).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }
}
