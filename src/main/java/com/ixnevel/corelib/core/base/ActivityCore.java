package com.ixnevel.corelib.core.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Field;

/**
 * Android 8.0 throws when a translucent or floating activity asks for a fixed orientation; the
 * base activities check the theme and clear the requested orientation before onCreate.
 */
public class ActivityCore {

    public static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return ta.getBoolean(0, false) || ta.getBoolean(1, false);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Sets the activity's requested orientation to unspecified.
     */
    public static void fixOreoOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            if (info != null) {
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
