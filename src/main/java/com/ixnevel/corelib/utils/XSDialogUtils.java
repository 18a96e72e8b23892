/*
 * Static helpers that build and show the app's modal dialogs, mostly through DialogFactory
 * builders: each method picks a factory preset, sets the title, description and button texts,
 * wires the click listeners, then creates and shows the dialog in one chain. The button handlers
 * carry the side effects: clearing the cache on a worker thread, finishing the Activity, routing
 * through CoreRouter, posting a refresh event on EventBusManager, or opening system settings.
 * Several methods return without showing anything when the Activity is null, and some also when it
 * is finishing. The class holds no state of its own; it reads module mode, the payment flag, VIP
 * status and the reminder window from the BuildConfigs and UserInfoConfigs singletons at call
 * time.
 */
package com.ixnevel.corelib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonDialog;
import unnamed.DialogFactory;

/**
 * 统一弹框工具
 *
 */

public class XSDialogUtils {
    /**
     * 内存不足
     *
     */
    public static void showNoEnoghStorageSpaceDialog(Activity context) {
        // The dialog is not cancelable, so the user must press a button; the negative button only
        // dismisses, and only the positive button starts the cache clear.
        CommonDialog.CommonDialogBuilder commonDialogBuilder = DialogFactory
                .createSuccessDialog(context)
                .setCancelable(false)
                .setNegativeTextRes(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveTextRes(R.string.ssound_txt_clear_cache)
                .setPositiveListener((dialog, which) -> {
                    // The dialog is dismissed first, and the clear is handed to a worker thread
                    // through UIThreadUtil, so the click handler returns without waiting for
                    // clearAppCache to finish.
                    dialog.dismiss();
                    UIThreadUtil.runOnWorkThread(() -> BuildConfigs.getInstance().clearAppCache(context));
                }).setMessage("内存空间不足100M！")
                .setDescription("需清除缓存才能作答");
        commonDialogBuilder.create().show();
    }

    /**
     * 合成返回提示
     *
     */
    public static void showCompositionBackDialog(Activity context) {
        // The button roles are the reverse of what one might expect: the positive "edit" button
        // only dismisses and keeps the user on the screen, while the negative "back" button also
        // finishes the Activity, which is what drops the unsaved changes named in the description.
        CommonDialog.CommonDialogBuilder builder =
                DialogFactory.createFailedDialog(context)
                        .setMessage("提示")
                        .setDescription("退出后，将不保留本次修改信息 是否继续退出？")
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveTextRes(R.string.ssound_txt_edit)
                        .setNegativeListener((dialog, which) -> {
                            dialog.dismiss();
                            // The Activity is finished after the dialog is dismissed, so the
                            // dialog is closed before its window goes away.
                            context.finish();
                        })
                        .setNegativeTextRes(R.string.ssound_txt_back);
        builder.create().show();
    }

    /**
     * 作业重做
     *
     */
    public static void showWorkRedoDialog(Activity context, String resultInfo) {
        // resultInfo must be JSON text with a "data" object, and "result_id" is read with
        // optString, so a missing key gives optString's default rather than throwing. Only
        // malformed JSON or a missing or null "data" object is caught, and in that case no dialog
        // is shown.
        try {
            JSONObject object = new JSONObject(resultInfo);
            JSONObject dataObj = object.getJSONObject("data");
            String resultId = dataObj.optString("result_id");
            // The dialog has no negative button, so the only way out through a button is the redo
            // path below.
            CommonDialog dialog = DialogFactory.createFailedDialog(context)
                    .setMessage("本次作业未达到老师要求")
                    .setDescription("已自动退回需重做")
                    .setPositiveListener((dialog1, which) -> {
                        dialog1.dismiss();
                        // resultId may be an empty string when "result_id" was absent, and it is
                        // passed on unchanged together with a fixed command string for the task
                        // detail route. The refresh event is posted after the jump, so any
                        // subscriber to EVENT_REFRESH_TASK_DATA is told to reload the task data.
                        CoreRouter.getInstance().jumpToTaskDetail(resultId, "xs_parcelable_role_play_cmd_continue_value_1");
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                                EventType.EVENT_REFRESH_TASK_DATA));
                    })
                    .setPositiveTextRes(R.string.ssound_txt_mock_exam_repeat)
                    .create();
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * @param locardTime 时间
     */
    public static void showNotLookWorkDetailDialog(Context context, String locardTime) {
        // This takes a plain Context and has no null or finishing guard. locardTime is
        // concatenated as it is, so a null value shows up as the text "null" before the suffix.
        CommonDialog dialog = DialogFactory.createFailedDialog(context)
                .setMessage("答案尚未公布")
                .setDescription(locardTime + " 后可查看答案")
                .setPositiveListener((dialog1, which) -> dialog1.dismiss())
                .setPositiveTextRes(R.string.ssound_txt_know)
                .create();
        dialog.show();
    }


    /**
     * 作业要求
     *
     */
    public static void showWorkRequireDialog(Activity context, String workRequireScore, String workCanRedoCount) {
        // Both values are inserted into the text unchecked; for example "90" and "3" give a title
        // requiring 90 points and a description allowing at most 3 redos.
        CommonDialog dialog = DialogFactory.createFailedDialog(context)
                .setMessage("本次作业老师要求必须达到" + workRequireScore + "分")
                .setDescription("最多重做" + workCanRedoCount + "次")
                .setPositiveListener((dialog1, which) -> dialog1.dismiss())
                .setPositiveTextRes(R.string.ssound_txt_know)
                .create();
        dialog.show();
    }

    /**
     * Confirming deletes the screenshot location resolved from NativeConfigs for this context and
     * then finishes the Activity; cancelling only dismisses, and the Activity stays open.
     */
    public static void showDeletePicDialog(Activity context) {
        CommonDialog cdialog =
                DialogFactory.createFailedDialog(context)
                        .setMessage("是否清空所有作答截图")
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The path is looked up only when the button is clicked, and the
                                // deletion runs on the UI thread inside the click handler.
                                FileUtil.deleteFile(new java.io.File(com.galnerex.mrouter.core.NativeConfigs.getMockExamShotScreenPicPath(context)));
                                context.finish();
                            }
                        })
                        .setPositiveTextRes(R.string.ssound_txt_down_ok)
                        .setNegativeListener((dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setNegativeTextRes(R.string.ssound_txt_down_no).create();

        cdialog.show();
    }


    /**
     * This convenience overload and the two that follow all call the full showWorkDeleteDialog.
     * This one and the redo variant pass a fixed title with an empty description, and the mock
     * variant passes the caller's title with a fixed description.
     */
    public static CommonDialog showWorkDeleteDialog(Activity activity) {
        return showWorkDeleteDialog(activity, "本次作业已被老师删除", "");
    }

    public static CommonDialog showWorkDeleteDialogForRedo(Activity activity) {
        return showWorkDeleteDialog(activity, "作业被老师删除或者退回", "");
    }

    public static CommonDialog showWorkDeleteDialogForMock(Activity activity, String message) {
        return showWorkDeleteDialog(activity, message, "已被老师删除");
    }

    /**
     * Returns the dialog that was shown, so callers can keep a handle to it, or null when the
     * Activity is null or finishing. Callers must handle that null.
     */
    public static CommonDialog showWorkDeleteDialog(final Activity activity, String message, String description) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        CommonDialog dialog;
        // In module mode the description argument is ignored. The dialog only tells the user to
        // leave the current task, and its button just dismisses.
        if (BuildConfigs.getInstance().isIsModule()) {
            dialog = DialogFactory.createFailedDialog(activity)
                    .setMessage(message)
                    .setDescription("请退出当前作业")
                    .setPositiveListener((dialog1, which) -> dialog1.dismiss())
                    .setPositiveTextRes(R.string.ssound_txt_know)
                    .create();
            dialog.show();
        } else {
            dialog = DialogFactory.createFailedDialog(activity)
                    .setMessage(message)
                    .setDescription(description)
                    .setPositiveListener((dialog1, which) -> {
                        // Outside module mode the refresh event is posted before every Activity
                        // except the main one is finished, and the dialog is dismissed last.
                        // Listeners therefore get the event while the stack is being unwound back
                        // to the main screen.
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                                EventType.EVENT_REFRESH_TASK_DATA));
                        XSActivityManager.singleInstance().finishAllExceptMain();
                        dialog1.dismiss();
                    })
                    .setPositiveTextRes(R.string.ssound_txt_back_home_list)
                    .create();
            dialog.show();
        }
        return dialog;
    }

    /**
     * Passing an empty code gives the message without an error-code line.
     */
    public static void showNetCheckDialog(Context context) {
        showNetCheckDialog(context, "");
    }

    /**
     * 网络抽风提醒弹框
     *
     */
    public static void showNetCheckDialog(Context context, String errorCode) {
        //点击网络修复不弹
        if (context instanceof Activity) {
            // No dialog is shown while the network check screen itself is in front, because the
            // dialog's only action routes to that screen. The check uses a substring of the local
            // class name, so any Activity whose name contains that text is skipped too.
            if (((Activity) context).getLocalClassName().contains("NetCheckActivity")) {
                return;
            }
        }
        String msg;
        // TextUtils.isEmpty treats null and "" alike and both give the base text. Any other code
        // is appended on a new line, for example "504" gives a final line ending in 504.
        if (TextUtils.isEmpty(errorCode)) {
            msg = "若您尝试切换网络后仍连接失败\n可以点击下方进行网络检测";
        } else {
            msg = "若您尝试切换网络后仍连接失败\n可以点击下方进行网络检测\n错误码：" + errorCode;
        }

        // Unlike most dialogs here this one is cancelable, so back or an outside tap also closes
        // it without routing. The positive button routes to the network check and then dismisses.
        DialogFactory.createNoNetDialog(context)
                .setDescription(msg)
                .setMessage("网络环境异常，请检查您的网络")
                .setNegativeListener(null)
                .setHideIcon(true)
                .setCancelable(true)
                .setOnDismissListener(dialog -> dialog.dismiss())
                .setPositiveButton("查看网络检测", (dialog, which) -> {
                    CoreRouter.getInstance().jumpToNetCheck();
                    dialog.dismiss();
                })
                .create().show();
    }

    /**
     * 根据 alertFree 返回对应弹框的构建器
     *
     */
    public static CommonDialog.CommonDialogBuilder showReEvalDialog(Context context, boolean alertFree, int menuPosition, int part) {
        // Only a builder is returned; the caller must set the texts and listeners and then create
        // and show it. alertFree chooses the Wi-Fi-to-mobile preset when true and the no-network
        // preset otherwise.
        if (alertFree) {
            return DialogFactory.createWifiTo4gDialog(context);
        } else {
            return DialogFactory.createNoNetDialog(context);
        }
    }

    /**
     * 护眼模式的弹框
     *
     */
    public static void showEyeCareDialog(Activity activity) {
        // Only a null Activity is guarded here; a finishing Activity still gets the dialog.
        if (activity == null) {
            return;
        }
        DialogFactory.createFailedDialog(activity)
                .setMessage("护眼模式")
                .setDescription("护眼模式是通过降低屏幕发出的刺激性光源，缓解屏幕对眼睛的刺激，以达到保护视力的目的同时开启护眼模式后，每隔15分钟会提醒一次学习时长。")
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveTextRes(com.example.ui.R.string.ssound_txt_dialog_common_ok)
                .create()
                .show();
    }

    /**
     * 功能异常弹窗
     *
     */
    public static void showRecordFaildDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        // Left gravity is set for this long multi-sentence description; the single button only
        // dismisses.
        DialogFactory.createFailedDialog(activity)
                .setMessage("录音失败或者无法提交")
                .setDescription("若手机中的其他软件均可正常访问可以点击网络帮助查看解决方案或者点击网络监测，测试一下网络确定具体问题")
                .setGravity(Gravity.LEFT)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveTextRes(com.example.ui.R.string.ssound_txt_dialog_common_ok)
                .create()
                .show();


    }

    /**
     * 作答图片弹窗
     *
     */
    public static void showAnswerPicDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        // Left gravity keeps the multi-line instructions aligned; the blank line in the text
        // separates the two steps from the explanation that follows.
        DialogFactory.createFailedDialog(activity)
                .setMessage("作答结果不一致")
                .setGravity(Gravity.LEFT)
                .setDescription("请允许读取相册权限\n" +
                        "打开作答截图选项\n\n" +
                        "作答截图选项打开后，每次提交非录音题时会自动截图并保存到相册中，作答结束后，请检查作答记录或者发给客服人员")
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveTextRes(com.example.ui.R.string.ssound_txt_dialog_common_ok)
                .create()
                .show();
    }

    /**
     * 播放失败
     *
     */
    public static void showPlayFaildDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        // Informational only: the button dismisses, and none of the remedies listed in the text
        // are carried out here.
        DialogFactory.createFailedDialog(activity)
                .setMessage("无法播放音频")
                .setDescription("请检查音量按钮，加大声音\n" +
                        "外接耳麦请确保耳麦设置正确\n" +
                        "点击清理缓存功能，重新下载音频")
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveTextRes(com.example.ui.R.string.ssound_txt_dialog_common_ok)
                .create()
                .show();
    }


    /**
     * Nothing is shown for a null or finishing Activity. The microphone permission gets a
     * DialogFactory dialog naming the app, and every other permission gets a generic AppCompat
     * AlertDialog.
     */
    public static void showNoPermissionDialog(final Activity context, String permission) {
        if (context == null || context.isFinishing()) {
            return;
        }
        // TextUtils.equals also accepts null, so a null permission falls through to the generic
        // branch instead of throwing.
        if (TextUtils.equals(permission, Manifest.permission.RECORD_AUDIO)) {
            DialogFactory.createFailedDialog(context)
                    .setMessage("录音权限未开启")
                    .setDescription("请到设置中允许\"" + context.getResources().getString(com.example.ui.R.string.app_name) + "\"访问麦克风，\n" +
                            "才能进行录音")
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The "package:" URI built from this app's package name opens this
                            // app's own details page in system settings, where the user can grant
                            // the permission; the dialog is dismissed after the Activity is
                            // started.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                    .setPositiveTextRes(com.example.ui.R.string.ssound_txt_dialog_setting)
                    .setNegativeListener((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setNegativeTextRes(com.example.ui.R.string.ssound_txt_dialog_common_cancel)
                    .create()
                    .show();

        } else {
            Log.i("CDLog", "权限提示弹窗");
            // This branch builds the dialog directly with AlertDialog.Builder rather than
            // DialogFactory. Its positive button opens the same settings page as the microphone
            // branch.
            new AlertDialog.Builder(context)
                    .setTitle("提示信息")
                    .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                    .setNegativeButton(com.example.ui.R.string.ssound_txt_dialog_common_cancel,
                            (dialog, which) -> {
                                dialog.dismiss();
                            })
                    .setPositiveButton(com.example.ui.R.string.ssound_txt_dialog_setting,
                            (dialog, which) -> {
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivity(intent);
                                dialog.dismiss();
                            })
                    .show();
        }
    }


    /**
     * This defaults to isOpen true and isFree false, so a non-VIP user always gets the expiry
     * dialog.
     */
    public static void showVipDialog(Activity activity) {
        showVipDialog(activity, true, false);
    }

    /**
     * Three outcomes: a non-VIP user with isOpen true and isFree false gets the expired dialog; a
     * VIP user gets a reminder only when the remaining days fall within the configured window and
     * isOpen is true; every other case shows nothing.
     */
    public static void showVipDialog(Activity activity, boolean isOpen, boolean isFree) {
        // topay is read once and captured by the listeners below. It controls both the texts and
        // whether pressing the positive button routes to payment.
        boolean topay = BuildConfigs.getInstance().isTopay();
        if (!UserInfoConfigs.getInstance().isVip() && isOpen && !isFree) {
            //不是vip
            CommonDialog.CommonDialogBuilder mBuilder = DialogFactory.createFailedDialog(activity)
                    .setMessageRes(com.example.ui.R.string.ssound_txt_vip_pass)
                    .setDescription(topay ? "请充值" : "如需要继续使用请联系客服")
                    .setCancelable(true);
            // The "later" negative button exists only in pay mode; otherwise the dialog has a
            // single acknowledge button that only dismisses.
            if (topay) {
                mBuilder.setNegativeTextRes(com.example.ui.R.string.ssound_txt_buy_vip_later)
                        .setNegativeListener((dialog, which) -> {
                            dialog.dismiss();
                        });
            }
            mBuilder.setPositiveTextRes(topay ? com.example.ui.R.string.ssound_txt_buy_vip : com.example.ui.R.string.ssound_txt_token_time_out_ok)
                    .setPositiveListener((dialog, which) -> {
                        dialog.dismiss();
                        if (topay) {
                            // When navigation reports the VIP center route as lost, the payment
                            // callback registered in BuildConfigs is used instead. If none is
                            // registered, a short toast is shown.
                            CoreRouter.getInstance().payActivityVipCenter(activity, new RouterNavCallback() {
                                @Override
                                public void onLost(Postcard postcard) {
                                    super.onLost(postcard);
                                    if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                                        BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                                    } else {
                                        Toast.makeText(activity, "没有支付模块" ,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
            mBuilder.create().show();
        } else {
            // A VIP user with isOpen false still enters this branch, but the isOpen test below
            // keeps the dialog from showing.
            if (UserInfoConfigs.getInstance().isVip()) {
                try {
                    // getVipDays returns a string. A non-numeric value, or null, throws
                    // NumberFormatException, which is swallowed below, so no reminder is shown.
                    int vipDays = Integer.valueOf(UserInfoConfigs.getInstance().getVipDays());
                    int remind = BuildConfigs.getInstance().getRemind();
                    // For example, with remind 7 a value of 3 shows "VIP还有3天过期" and 0 shows the
                    // expires-today title, while 8 or -1 shows nothing. A remind of 0 or less
                    // turns the reminder off.
                    if (remind > 0 && vipDays >= 0 && vipDays <= remind && isOpen) {
                        String vipTitle = vipDays == 0 ? "您的VIP将于今天到期" : String.format("VIP还有%s天过期", vipDays);
                        CommonDialog.CommonDialogBuilder mBuilder = DialogFactory.createFailedDialog(activity)
                                .setCancelable(true)
                                .setMessage(vipTitle)
                                .setDescription("过期后将无法练习口语");

                        if (topay) {
                            mBuilder.setNegativeTextRes(com.example.ui.R.string.ssound_txt_buy_vip_later).setNegativeListener((dialog, which) -> {
                                dialog.dismiss();
                            });
                        }
                        mBuilder.setPositiveTextRes(topay ? com.example.ui.R.string.ssound_txt_buy_vip : com.example.ui.R.string.ssound_txt_token_time_out_ok).setPositiveListener((dialog, which) -> {
                            dialog.dismiss();
                            if (topay) {
                                CoreRouter.getInstance().payActivityVipCenter(activity, new RouterNavCallback() {
                                    @Override
                                    public void onLost(Postcard postcard) {
                                        super.onLost(postcard);

                                        if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                                            BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                                        } else {
                                            Toast.makeText(activity, "没有支付模块" ,Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });


                        mBuilder.create().show();
                    }
                } catch (NumberFormatException ignored) {

                }
            }

        }
    }

    /**
     * 网络不稳定弹窗
     *
     */
    public static void showNoNetDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        // The positive button opens the general system settings screen, not a network-specific
        // one, and then dismisses.
        DialogFactory.createFailedDialog(activity)
                .setMessage("网络不稳定")
                .setDescription("请切换其他网络后进行重试")
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        dialog.dismiss();
                    }
                })
                .setPositiveTextRes(com.example.ui.R.string.ssound_txt_dialog_setting)
                .setNegativeListener((dialog, which) -> {
                    dialog.dismiss();
                }).setNegativeTextRes(com.example.ui.R.string.ssound_txt_dialog_common_cancel)
                .create()
                .show();

    }
}
