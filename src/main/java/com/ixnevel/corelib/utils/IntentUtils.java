package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Hands a large object from one screen to the next outside the intent: the object is kept as
 * JSON under its class name, and read back by that class.
 */
public class IntentUtils {

    private static volatile IntentUtils sInstance;
    private final SharedPreferences mSp;
    private final Gson mGson = new Gson();

    private IntentUtils(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences("intent_utils", Context.MODE_PRIVATE);
    }

    public static IntentUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (IntentUtils.class) {
                if (sInstance == null) {
                    sInstance = new IntentUtils(context);
                }
            }
        }
        return sInstance;
    }

    public void putString(Object entity) {
        if (entity == null) {
            return;
        }
        mSp.edit().putString(entity.getClass().getName(), mGson.toJson(entity)).apply();
    }

    /**
     * The object last put for this class, or null.
     */
    public <T> T getEntity(Class<T> clazz) {
        String json = mSp.getString(clazz.getName(), null);
        return json == null ? null : mGson.fromJson(json, clazz);
    }
}
