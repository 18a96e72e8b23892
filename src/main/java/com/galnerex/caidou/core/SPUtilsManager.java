/*
 * Writes the app module's stored flags through corelib's SharedPreferencesManager, under the file
 * name "caidou_module". The instance and the shared manager are both static, so the first caller's
 * context sets them up for the rest of the process.
 */
package com.galnerex.caidou.core;

import android.content.Context;

import com.ixnevel.corelib.core.SharedPreferencesManager;

/**
 * The app module's own stored flags (file "caidou_module").
 */
public class SPUtilsManager {
    private static final String SHARE_PRE_NAME = "caidou_module";
    //共享文件密码
    private static final String SHAREPRE_PASSWORD = "caidou_module_ps";
    private static SharedPreferencesManager sSharedPreferencesManager;
    private static SPUtilsManager sSPUtilsManager;

    /**
     * The first call creates the instance; later calls return that same instance and ignore the
     * context they pass.
     */
    public static SPUtilsManager getInstance(Context context) {
        if (sSPUtilsManager == null) {
            sSPUtilsManager = new SPUtilsManager(context);
        }
        return sSPUtilsManager;
    }

    private SPUtilsManager(Context context) {
        // Built from the application context, so an Activity passed in is never held by this
        // static field.
        if (sSharedPreferencesManager == null) {
            sSharedPreferencesManager = SharedPreferencesManager.getInstance(context.getApplicationContext(),
                    SHAREPRE_PASSWORD);
        }
    }

    /** Whether the first-start region choice was made. */
    public void writeFirstCitySelect(boolean selected) {
        // Later calls overwrite the same key.
        sSharedPreferencesManager.setParam(SHARE_PRE_NAME, "first_city_select", selected);
    }
}
