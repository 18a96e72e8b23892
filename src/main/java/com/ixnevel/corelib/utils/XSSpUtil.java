package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.ActivityManager;

/**
 * The app's general preferences (file "xs_sp"), and the logout actions.
 */
public class XSSpUtil {

    private static final String FILE = "xs_sp";
    private static volatile XSSpUtil sInstance;
    private final SharedPreferences mSp;

    private XSSpUtil(Context context) {
        mSp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static XSSpUtil getSingleInstance() {
        if (sInstance == null) {
            synchronized (XSSpUtil.class) {
                if (sInstance == null) {
                    sInstance = new XSSpUtil(BuildConfigs.getInstance().getApplication());
                }
            }
        }
        return sInstance;
    }

    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key) {
        return mSp.getFloat(key, 1f); // its one key is the play speed, where unset means normal
    }

    public float getFloat(String key, float defValue) {
        return mSp.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        mSp.edit().putFloat(key, value).apply();
    }

    /**
     * The login has expired: the app's token-invalid callback tells the user and logs out; with
     * no callback the logout runs directly.
     */
    public static void logout() {
        if (BuildConfigs.getInstance().getTokeInvalidCallback() != null) {
            BuildConfigs.getInstance().getTokeInvalidCallback().tokenInvalid();
        } else {
            realLogoutAction();
        }
    }

    /**
     * Forgets the token and the user, closes every screen and opens the login screen.
     */
    public static void realLogoutAction() {
        BuildConfigs.getInstance().cleaner();
        UserInfoConfigs.getInstance().cleaner();
        ActivityManager.getInstance().exitAllActivity();
        CoreRouter.getInstance().loginActivityLogin();
    }
}
