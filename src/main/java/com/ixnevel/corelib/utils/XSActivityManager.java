/*
 * Tracks open activities in one stack held by an eagerly created singleton, with the most recently
 * pushed activity on top. The finishing helpers call Activity.finish on entries; pop and finish
 * also remove from the stack, while the finishAllExcept methods leave every entry in place.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Stack;

/**
 * Description: Activity堆栈管理类
 */
public class XSActivityManager {
    private static XSActivityManager instance = new XSActivityManager();
    private Stack<Activity> mStack = new Stack<>();

    public static XSActivityManager singleInstance() {
        return instance;
    }

    /**
     * 添加到堆栈
     *
     * @param activity
     */
    public void push(Activity activity) {
        mStack.push(activity);
    }

    /**
     * 移除栈顶Activity
     *
     * @return 栈顶 Activity，栈为空时返回 null
     */
    public Activity pop() {
        if (mStack.empty()) {
            return null;
        }
        return mStack.pop();
    }

    /**
     * @param activity 要出栈的 Activity
     * @return true: removed a activity false: fail may be doesnt find it in stack
     */
    public boolean pop(Activity activity) {
        if (mStack.empty()) {
            return false;
        }

        // Removes the first matching entry wherever it sits, not only at the top; returns false
        // when the activity is not present.
        return mStack.remove(activity);
    }

    /**
     * 获取当前Activity
     *
     * @return 当前 Activity
     */
    public Activity currentActivity() {
        if (mStack.empty()) {
            return null;
        }

        // The top of the stack is the last element, which is the latest push.
        return mStack.lastElement();
    }

    /**
     * 结束当前Activity
     */
    public void finishCurrentActivity() {
        // Finishes the top activity without removing it from the stack.
        Activity activity = currentActivity();
        if (activity != null)
            activity.finish();
    }

    /**
     * 结束所有Activity，除了AppHomeActivity、XSRecordDetailActivity和BoostFlutterActivity
     */
    public void finishAllExceptMainAndRecordDetail() {
        if (!mStack.isEmpty()) {
            for (Activity activity : mStack) {
                // Exceptions are matched by simple class name only, so any class with one of these
                // names is kept, whatever its package.
                String className = activity.getClass().getSimpleName();
                if (activity != null && !TextUtils.equals(className, "AppHomeActivity") && !TextUtils
                        .equals(className, "XSRecordDetailActivity") && !TextUtils
                        .equals(className, "BoostFlutterActivity")) {
                    activity.finish();
                }
            }
        }
    }

    public void finishAllExceptMain() {
        if (!mStack.isEmpty()) {
            for (Activity activity : mStack) {
                String className = activity.getClass().getSimpleName();
                // Same as above, except that XSRecordDetailActivity is finished too.
                if (activity != null && !TextUtils.equals(className, "AppHomeActivity") && !TextUtils
                        .equals(className,
                                "BoostFlutterActivity")) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束该界面
     */
    public void finish() {
        Activity activity = pop();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 结束所有 Activity
     */
    public void finishAllActivity() {
        // Pops and finishes from the top until the stack is empty, so activities close newest
        // first.
        while (!mStack.empty()) {
            finish();
        }
    }
}
