package com.ixnevel.corelib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.galnerex.mrouter.core.BuildConfigs;

/**
 * Screen size, and a guard against double clicks.
 */
public class XSScreenUtils {

    /** Clicks closer than this to the previous one are "fast". */
    private static final long FAST_CLICK_MS = 500;
    private static long sLastClickTime;

    /**
     * True when called again within 500 ms of the last accepted click.
     */
    public static synchronized boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < FAST_CLICK_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenParams() {
        DisplayMetrics dm = BuildConfigs.getInstance().getApplication().getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
