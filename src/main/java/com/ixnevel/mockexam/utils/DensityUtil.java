package com.ixnevel.mockexam.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * dp to pixels, and whether the device is a pad.
 */
public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** A large or extra-large screen counts as a pad. */
    public static boolean isPad(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
