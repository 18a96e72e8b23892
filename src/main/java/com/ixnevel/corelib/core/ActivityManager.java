package com.ixnevel.corelib.core;

import android.app.Activity;

import com.ixnevel.corelib.utils.XSActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities the base activities add themselves to on create and remove on
 * destroy; the last added is the top one.
 */
public class ActivityManager {

    private static volatile ActivityManager sInstance;
    private final List<Activity> mActivityList = new ArrayList<>();

    public static ActivityManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivityList.contains(activity)) {
            mActivityList.add(activity);
            // The stack XSActivityManager reads (dialogs on the current screen) is kept here too.
            XSActivityManager.singleInstance().push(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivityList.remove(activity);
        XSActivityManager.singleInstance().pop(activity);
    }

    public synchronized Activity getTopActivity() {
        return mActivityList.isEmpty() ? null : mActivityList.get(mActivityList.size() - 1);
    }

    /**
     * A copy, so callers may finish activities while iterating.
     */
    public synchronized List<Activity> getActivityList() {
        return new ArrayList<>(mActivityList);
    }

    /**
     * Finishes every activity (the caller may then open another screen).
     */
    public void exitAllActivity() {
        for (Activity activity : getActivityList()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        synchronized (this) {
            mActivityList.clear();
        }
    }

    /**
     * Finishes every activity and ends the process.
     */
    public void exitAllActivityAndKillProcess() {
        exitAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
