package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Activity-level status bar style: a white bar with dark icons, or a transparent one. MIUI and
 * Flyme get their dark icons through their own window flags; {@code enabled} = false (set where
 * the ROM is neither) makes the style calls do nothing.
 */
public class StatusBarHelper {

    /** The screen is full screen: no status bar strip is added. */
    public static boolean isFullScreen = false;
    /** The window can colour its status bar. */
    public static boolean isColorSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static boolean enabled = true;

    /** The default style: white bar, dark icons. */
    public static void applyStatusBar(Activity activity) {
        if (!enabled) {
            return;
        }
        setStatusBarColor(activity, Color.WHITE);
        setStatusBarDark(activity, true);
    }

    public static void applyTo(Activity activity) {
        applyStatusBar(activity);
    }

    public static void setStatusBar(Activity activity) {
        applyStatusBar(activity);
    }

    public static void setupStatusBar(Activity activity) {
        applyStatusBar(activity);
    }

    public static void setup(Activity activity) {
        applyStatusBar(activity);
    }

    public static void init(Activity activity) {
        applyStatusBar(activity);
    }

    public static void setTransparent(Activity activity) {
        if (!enabled) {
            return;
        }
        StatusBarUtils.setTransparentStatus(activity.getWindow(), true);
    }

    public static void setDarkStatusBar(Activity activity) {
        setStatusBarDark(activity, true);
    }

    /** Back to the window's own status bar: not transparent, light icons. */
    public static void resetStatusBar(Activity activity) {
        StatusBarUtils.setTransparentStatus(activity.getWindow(), false);
        setStatusBarDark(activity, false);
    }

    public static void setStatusBarDark(Activity activity, boolean dark) {
        if (!enabled) {
            return;
        }
        if (!isMiuiOrFlyme(activity, dark)) {
            StatusBarUtils.setLightStatusBar(activity.getWindow(), dark);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (!enabled || !isColorSupported) {
            return;
        }
        StatusBarUtils.setStatusBarColor(activity, color);
    }

    /** Sets dark (or light) icons the MIUI or Flyme way; false when the ROM is neither. */
    public static boolean isMiuiOrFlyme(Activity activity, boolean dark) {
        return setMiui(activity.getWindow(), dark) || setFlyme(activity.getWindow(), dark);
    }

    private static boolean setMiui(Window window, boolean dark) {
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean setFlyme(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
