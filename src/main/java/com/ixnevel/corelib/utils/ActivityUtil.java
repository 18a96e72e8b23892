package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen helpers for popups.
 */
public class ActivityUtil {

    /**
     * Dims (alpha below 1) or restores (1) the activity's window behind a popup.
     */
    public static void updateActivityAlpha(Activity activity, float alpha) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
