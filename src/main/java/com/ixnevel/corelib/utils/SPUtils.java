/*
 * A lazily created singleton over one preferences file. Writes go through apply, which commits in
 * memory at once and saves to disk in the background.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple app preferences (file "sp_utils"): first run, tips shown, last log upload time.
 */
public class SPUtils {

    /**
     * Volatile together with the double check below makes the one instance visible only when fully
     * built.
     */
    private static volatile SPUtils sInstance;
    private final SharedPreferences mSp;

    private SPUtils(Context context) {
        // Uses the application context, so the singleton does not hold the first caller's
        // activity.
        mSp = context.getApplicationContext().getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SPUtils.class) {
                if (sInstance == null) {
                    sInstance = new SPUtils(context);
                }
            }
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        // A key never written reads as 0.
        return mSp.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }
}
