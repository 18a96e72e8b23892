/*
 * Lazily creates a single Handler bound to the main looper and returns that same instance to every
 * caller.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main looper.
 */
public class MainThread {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
