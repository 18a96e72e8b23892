/*
 * Changes the window's status bar through system UI visibility flags and window flags. Each call
 * does nothing below the API level its feature needs: M for light icons, Lollipop for transparency
 * and colour. The three extra light-mode names forward to setLightStatusBar.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Window-level status bar settings: dark (light-mode) icons, transparency, colour. */
public class StatusBarUtils {

    /** light = true: a light status bar with dark icons. */
    public static void setLightStatusBar(Window window, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        // Read, change one bit, write back: other system UI flags, such as the layout flags from
        // setTransparentStatus, stay as they are.
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarLightMode(Window window, boolean light) {
        setLightStatusBar(window, light);
    }

    public static void setStatusBarMode(Window window, boolean light) {
        setLightStatusBar(window, light);
    }

    public static void setStatusBarStyle(Window window, boolean light) {
        setLightStatusBar(window, light);
    }

    /** Lets the content draw under a transparent status bar (or stops it). */
    public static void setTransparentStatus(Window window, boolean transparent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // LAYOUT_FULLSCREEN lets content extend under the status bar and LAYOUT_STABLE keeps the
        // insets steady; clearing both returns to the normal layout.
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(transparent ? flags | layout : flags & ~layout);
        // The window must draw the system bar background for a bar colour to show; turning
        // transparency off leaves the current colour in place.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (transparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status flag would override the solid colour, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
