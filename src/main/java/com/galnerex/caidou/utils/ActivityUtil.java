/*
 * Static helpers shared across screens: they toggle a window's fullscreen flags, start activities
 * with optional extras, test whether a class is on top of a foreground task, show the VIP and
 * token-expiry dialogs and log out. The class holds no state of its own; logout works on the
 * shared config singletons.
 */
package com.galnerex.caidou.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.caidou.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.List;

import unnamed.DialogFactory;
import unnamed.MessageDialog;

public class ActivityUtil {
    /**
     * 设置全屏
     *
     * @param activity 活动
     */
    public static void setFullScreen(Activity activity, boolean isFull) {
        // The fullscreen and no-limits flags change together: FLAG_FULLSCREEN is edited on the
        // attributes and written back with setAttributes, while FLAG_LAYOUT_NO_LIMITS goes through
        // addFlags and clearFlags.
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (isFull) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * start 一个新的activity
     *
     * @param activity 活动
     * @param target   目标
     * @param bundle   额外设置
     */
    public static void startActivity(Activity activity, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        // A null bundle starts the target with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * 以新任务方式 start 一个新的activity
     *
     * @param target 目标
     * @param bundle 额外设置
     */
    public static void startActivityWithFinish(Context context, Class<?> target, Bundle bundle) {
        // This overload finishes nothing. Java picks the more specific Activity overload whenever
        // the argument is typed as an Activity, so this one runs only for other Context types, and
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context.
        Intent intent = new Intent(context, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * start 一个新的activity并 finishcurrent
     *
     * @param activity 活动
     * @param target   目标
     * @param bundle   额外设置
     */
    public static void startActivityWithFinish(Activity activity, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // finish is called after startActivity, so the current screen closes only once the target
        // has been launched.
        activity.finish();
    }

    /**
     * 栈顶界面类名是否包含指定类名，且应用不在后台
     *
     * @param activity  活动
     * @param className 类名
     * @return boolean
     */
    public static boolean isTopActivity(Activity activity, String className) {
        ActivityManager activityManager =
                (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // get(0) needs getRunningTasks to return at least one task; an empty list throws
        // IndexOutOfBoundsException.
        ActivityManager.RunningTaskInfo runningTaskInfo =
                activityManager.getRunningTasks(1).get(0);
        String cmpNameTemp = runningTaskInfo.topActivity.getClassName();
        // Matching is by substring: a className of "HomeActivity" matches a top class ending in
        // AppHomeActivity.
        if (cmpNameTemp.contains(className)) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                    activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                // The result comes from the first process whose name equals the package name: true
                // unless its importance is IMPORTANCE_BACKGROUND, and false when no such process
                // is listed.
                if (appProcess.processName.equals(activity.getPackageName())) {
                    return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                }
            }
        }
        return false;
    }


    public static void showVIPInfoDialog(Activity activity, String titleS, String contentS, String content2S) {
        String ok = "好哒";
        new MessageDialog.MessageDialogBuilder(activity)
                .setTitle(titleS)
                .setMessage(contentS)
                .setSubMessage(content2S)
                .setPositiveButton(ok, (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    /**
     * Token 过期提示弹窗
     *
     * @param activity 活动
     */
    public static void showTokenOutDialog(Activity activity) {
        DialogFactory.createWaitDialog(activity)
                .setMessage(R.string.ssound_txt_token_time_out)
                .setNegativeText(R.string.ssound_txt_token_time_out_cancel)
                .setNegativeListener((dialog, which) -> {
                    // Both buttons act the same way: they dismiss the dialog, then call
                    // XSSpUtil.realLogoutAction.
                    dialog.dismiss();
                    XSSpUtil.realLogoutAction();
                })
                .setPositiveText(R.string.ssound_txt_token_time_out_ok)
                .setPositiveListener(((dialog, which) -> {
                    dialog.dismiss();
                    XSSpUtil.realLogoutAction();
                }))
                .create()
                .show();

    }


    /**
     * 退出登录 并清除数据
     */
    public static void logout() {
        BuildConfigs.getInstance().cleaner();
        UserInfoConfigs.getInstance().cleaner();
        // This is the corelib ActivityManager, a different class from the
        // android.app.ActivityManager used in isTopActivity, hence the full name.
        com.ixnevel.corelib.core.ActivityManager.getInstance().exitAllActivity();
        CoreRouter.getInstance().loginActivityLogin();
    }

}
