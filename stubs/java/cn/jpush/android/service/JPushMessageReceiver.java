// Stand-in for the JPush SDK's JPushMessageReceiver: turns the push broadcasts (the actions and
// extras the SDK uses: cn.jpush.android.intent.REGISTRATION / CONNECTION / MESSAGE_RECEIVED /
// NOTIFICATION_RECEIVED / NOTIFICATION_OPENED / NOTIFICATION_CLICK_ACTION with
// cn.jpush.android.REGISTRATION_ID, .MESSAGE, .EXTRA, .NOTIFICATION_ID, ...) into the callbacks an
// app overrides.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";
    public static final String ACTION_NOTIFICATION_CLICK_ACTION = "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION";
    public static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_CONNECTION = "cn.jpush.android.intent.CONNECTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            onRegister(context, intent.getStringExtra("cn.jpush.android.REGISTRATION_ID"));
            return;
        }
        if (ACTION_CONNECTION.equals(action)) {
            onConnected(context, intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false));
            return;
        }
        if (ACTION_NOTIFICATION_CLICK_ACTION.equals(action)) {
            onMultiActionClicked(context, intent);
            return;
        }
        if (ACTION_MESSAGE_RECEIVED.equals(action)) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra("cn.jpush.android.MESSAGE");
            message.extra = intent.getStringExtra("cn.jpush.android.EXTRA");
            onMessage(context, message);
            return;
        }
        NotificationMessage message = new NotificationMessage();
        message.notificationId = intent.getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0);
        message.notificationTitle = intent.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        message.notificationContent = intent.getStringExtra("cn.jpush.android.ALERT");
        message.notificationExtras = intent.getStringExtra("cn.jpush.android.EXTRA");
        if (ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            onNotifyMessageArrived(context, message);
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotifyMessageOpened(context, message);
        } else if (ACTION_NOTIFICATION_DISMISSED.equals(action)) {
            onNotifyMessageDismiss(context, message);
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    /**
     * Nothing in this stub calls this method or the four result callbacks below it, because
     * onReceive maps no broadcast to them. In the JPush SDK they deliver the results of commands
     * and of tag, alias and mobile-number operations.
     */
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
