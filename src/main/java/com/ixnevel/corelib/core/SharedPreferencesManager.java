/*
 * Reads and writes single values in named SharedPreferences files through one process-wide
 * instance. setParam picks the typed putter from the runtime class of the value, and getParam
 * picks the typed getter from the runtime class of the default. A value must therefore be read
 * back with a default of the same class it was written with.
 */
package com.ixnevel.corelib.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in named preference files; the type of a value follows the default given on read
 * and the value given on write (String, Integer, Boolean, Float, Long). The password the callers
 * open it with is kept but not applied: values are stored as given.
 */
public class SharedPreferencesManager {

    /**
     * Created by the first getInstance call; volatile so the double-checked lock publishes a fully
     * built instance.
     */
    private static volatile SharedPreferencesManager sInstance;
    private final Context mContext;
    private final String mPassword;

    private SharedPreferencesManager(Context context, String password) {
        // Holds the application context when there is one, so the singleton does not keep an
        // activity alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPassword = password;
    }

    /**
     * Only the first call's context and password take effect; later calls return the same instance
     * and ignore their arguments.
     */
    public static SharedPreferencesManager getInstance(Context context, String password) {
        if (sInstance == null) {
            synchronized (SharedPreferencesManager.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreferencesManager(context, password);
                }
            }
        }
        return sInstance;
    }

    public void setParam(String fileName, String key, Object value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Any other class is stored as its string form: a Double 3.5 is stored as "3.5" and
            // reads back only through a String or null default.
            editor.putString(key, value.toString());
        }
        // apply changes the in-memory values at once and writes the file asynchronously, without
        // reporting a failure.
        editor.apply();
    }

    public Object getParam(String fileName, String key, Object defaultValue) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null or String default, or any unlisted class, reads a string. The platform getters
        // throw ClassCastException when the stored type differs, e.g. an Integer default on a key
        // written as "3.5".
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
