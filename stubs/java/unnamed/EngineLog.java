// Stand-in for FlutterBoost's debug log (its package was lost): logcat lines under "FlutterBoost"
// while enabled.
package unnamed;

import android.util.Log;

public class EngineLog {
    private static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d("FlutterBoost", msg);
        }
    }

    public static void error(String msg) {
        Log.e("FlutterBoost", msg);
    }
}
