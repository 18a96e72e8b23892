/*
 * Handles actions that page script sends to this plugin by name and answers through the
 * PluginCallback. It works only when the base plugin's mContext is an Activity; otherwise any
 * action gets an error object instead. jsTest returns fixed values, and feedConnect returns the
 * configured feedback text. feedInfoSend uploads the feedback and closes the current activity.
 */
package com.ixnevel.h5.plugin;

import android.app.Activity;
import android.util.Log;

import com.ixnevel.corelib.utils.XSActivityManager;
import com.galnerex.mrouter.core.BuildConfigs;

import unnamed.BasePlugin;
import unnamed.JsonData;
import unnamed.PluginCallback;
import unnamed.TLogHelper;

public class GalneRexPlugin extends BasePlugin {

    public GalneRexPlugin() {
        Log.d("jsplugin","GalneRexPlugin .....");
    }
    @Override
    public boolean execute(String action, String params, PluginCallback cb) {
        Log.d("jsPlugin","params  "+params);
        if (mContext instanceof Activity) {
            if ("jsTest".equals(action)) {
                Log.d("jsPlugin","jsTest......");
                JsonData data = new JsonData();
                data.put("value", "testValue");
                data.put("android", "android_value");
                cb.success(data);
            } else if ("feedConnect".equals(action)) {
                JsonData data = new JsonData();
                data.put("connectInfo", BuildConfigs.getInstance().getFeedBackText());
                cb.success(data);
            } else if ("feedInfoSend".equals(action)) {
                // noResult is sent before the upload and the finish, so the page gets its reply
                // even though the activity hosting it may close right after.
                cb.noResult();
                TLogHelper.uploadLogFeedback(mContext, params);
                Activity activity = XSActivityManager.singleInstance().currentActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        } else {
            JsonData data = new JsonData();
            data.put("error", "Context must be Activity!!!");
            cb.error(data);
        }
        // true is returned for every action. This includes names not matched above, which get no
        // callback at all.
        return true;
    }
}
