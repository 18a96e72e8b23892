/*
 * Handles JPush callbacks, most of which only log. When a notification is tapped by a VIP user,
 * its extras are parsed into JPushExtraEntity and routed by type. Type 3 goes straight to
 * checkPagerState. Type 4 does nothing. Any other type first calls the task-check API and goes on
 * only if the returned result_id is not "0". checkPagerState shows a leave-confirmation dialog
 * when the top activity is an answering screen; otherwise it calls startMain. startMain opens the
 * home screen and posts EventBus events chosen by type.
 */
package com.ixnevel.corelib.core.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.JPushExtraEntity;
import com.ixnevel.corelib.entity.TaskCheckEntity;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.DialogFactory;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackerFacade;

/**
 * 自定义接收器
 */

public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        //点击处理
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        // Non-VIP users return here, before the extras are parsed, so their taps cause no
        // navigation.
        if (!UserInfoConfigs.getInstance().isVip()) {
            return;
        }
        String extras = message.notificationExtras;
        // The extras string is parsed with Gson, so type, task_id and result_id come straight from
        // the notification's JSON.
        JPushExtraEntity extra = new Gson().fromJson(extras, JPushExtraEntity.class);
        if (extra.type == 3) {
           checkPagerState(extra);

        } else if (extra.type == 4) {

        } else {
            taskCheck(extra);
        }
    }

    /**
     * 任务检查
     */
    private void taskCheck(JPushExtraEntity extra) {

        String task_id = extra.task_id;
        // A notification with no task_id ends here with no request and no tracking event.
        if (TextUtils.isEmpty(task_id)) {
            return;
        }
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("task_id", task_id);
        // Sends the task id and the current access token as the request map.
        requestParam.put("access-token", BuildConfigs.getInstance().getAccessToken());
        Api.instance().getUserService()
                .taskCheck(requestParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<TaskCheckEntity>>() {
                    @Override
                    public void onNext(BaseEntity<TaskCheckEntity> response) {

                        // Every response that arrives is tracked with status 1000 before its
                        // result_id is looked at.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/usertask/unfinished/task-check");
                        params.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                        String result_id = response.data.result_id;
                        // Only a result_id other than "0" goes on. Because TextUtils.equals(null,
                        // "0") is false, a null result_id also goes on. It is copied into extra
                        // before checkPagerState, so it travels with the EVENT_JUMP_PAGER payload.
                        if (!TextUtils.equals(result_id, "0")) {
                            extra.result_id = result_id;
                            checkPagerState(extra);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is tracked with status -1000 and the exception message, and no
                        // navigation follows.
                        super.onError(e);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/usertask/unfinished/task-check");
                        params.put("status", "-1000");
                        params.put("msg", e.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                    }
                });

    }

    private void checkPagerState(JPushExtraEntity extra) {
        // The dialog is shown only when an answering screen is on top, so leaving progress unsaved
        // needs the user's consent.
        if (isDoWork()) {
            showJPushJumpDialog(extra);
        } else {
          startMain(extra);
        }
    }

    /**
     * 是否离开当前作业的提示
     */
    private void showJPushJumpDialog(JPushExtraEntity extra) {
        // The dialog attaches to whichever activity ActivityManager reports as top at this moment.
        DialogFactory.createFailedDialog(ActivityManager.getInstance()
                .getTopActivity())
                .setTitle("是否离开当前作业")
                .setMessage("可能会导致当前作答进度丢失")
                .setPositiveButton("确认离开", (dialog, which) -> {
                    dialog.dismiss();
                    startMain(extra);
                })
                .setNegativeButton("继续作答", (dialog, which) -> {
                    dialog.dismiss();
                    EventBusManager.getInstance().post(
                            new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
                })
                .create()
                .show();
    }

    /**
     * 跳转到首页
     */
    private void startMain(JPushExtraEntity extra) {

        // 跳转首页
        CoreRouter.getInstance().mainActivityHome();
        // EVENT_START_MAIN is posted after the home route is requested.
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_START_MAIN));
        int type = extra.type;
        // Worked cases: type 1 posts START_MAIN, REFRESH_TASK_DATA and JUMP_PAGER. Type 3 posts
        // START_MAIN and REFRESH_TASK_DATA but no jump. Type 2 posts START_MAIN and JUMP_PAGER
        // only.
        if (type == 0 || type == 1 || type == 3) {
            EventBusManager.getInstance()
                    .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));

        }
        if (type != 3) {
            EventBusManager.getInstance()
                    .post(new EventBusManager.MessageEvent(EventType.EVENT_JUMP_PAGER, extra));
        }
    }

    /**
     * 是否做任务中
     */
    private boolean isDoWork() {

        // The list is rebuilt on every call.
        List<String> activityNames = new ArrayList<>();
        activityNames.add("CountDownActivity");
        activityNames.add("XSWordActivity");
        activityNames.add("XSSentenceActivity");
        activityNames.add("XSDictationActivity");
        activityNames.add("XSTextActivity");
        activityNames.add("XSTextPreviewActivity");
        activityNames.add("RolePlayActivity");
        activityNames.add("RolePlayPreviewActivity");
        activityNames.add("OpenQuestionActivity");
        activityNames.add("ChooseAnswerActivity");
        activityNames.add("CompleteSentenceActivity");
        activityNames.add("AnswerMenuActivity");
        activityNames.add("TestPaperActivity");
        activityNames.add("TestPaperV1Activity");
        activityNames.add("DubbingListActivity");

        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        // With no top activity the name is "", which matches no entry, so the result is false. The
        // check is a substring match, so a local class name with a package prefix, such as
        // "ui.XSWordActivity", still matches.
        String name = topActivity != null ? topActivity.getLocalClassName() : "";
        for (String activityName : activityNames){
            if (name.contains(activityName)){
                return true;
            }
        }
       return false;
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // The key string is used exactly as written. A missing value is logged and the method
        // returns.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Each known button value only writes a log line.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        //收到通知处理
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The tag, tag-check, alias and mobile-number results are left to the JPushMessageReceiver
        // base class.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}
