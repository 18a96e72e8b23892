/*
 * Persists the current city's name and id in one named preferences store through a shared
 * SharedPreferencesManager opened with a fixed password. getInstance lazily creates one instance,
 * which reads and writes the two keys independently.
 */
package com.ixnevel.mockexam.core;

import android.content.Context;

import com.ixnevel.corelib.core.SharedPreferencesManager;

public class MoldTestSPUtilsManager {
    private static final String TAG = "SharedPreferencesUtilsManager";
    private static SharedPreferencesManager sSharedPreferencesManager;
    private static final String SHARE_PRE_NAME = "mold_test_module";
    //共享文件密码
    private static final String SHAREPRE_PASSWORD = "mold_test";
    private static MoldTestSPUtilsManager sMoldTestSPUtilsManager;

    public static MoldTestSPUtilsManager getInstance(Context context) {
        if (sMoldTestSPUtilsManager == null) {
            sMoldTestSPUtilsManager = new MoldTestSPUtilsManager(context);
        }
        return sMoldTestSPUtilsManager;
    }

    /**
     * The application context is taken so the static manager does not keep the caller's context
     * alive; an existing manager is reused.
     */
    private MoldTestSPUtilsManager(Context context) {
        if (sSharedPreferencesManager == null) {
            sSharedPreferencesManager = SharedPreferencesManager.getInstance(context.getApplicationContext(),
                    SHAREPRE_PASSWORD);
        }
    }

    public String readCurrentCityName() {
        // A fixed default name is returned when no name has been written.
        return (String) sSharedPreferencesManager.getParam(SHARE_PRE_NAME, "current_city", "全部");
    }

    public void writeCurrentCityName(String cityName) {
        sSharedPreferencesManager.setParam(SHARE_PRE_NAME, "current_city", cityName);
    }

    public String readCurrentCityId() {
        // Returns an empty string until an id is written; name and id are stored separately, so
        // writing one leaves the other unchanged.
        return (String) sSharedPreferencesManager.getParam(SHARE_PRE_NAME, "current_city_id", "");
    }

    public void writeCurrentCityId(String id) {
        sSharedPreferencesManager.setParam(SHARE_PRE_NAME, "current_city_id", id);
    }

}
