/*
 * Builds analytics log lines as key=value strings joined by '&' and uploads them to a server log
 * endpoint. Each public method fills one format template with its arguments, the app version name
 * and a timestamp. It then passes the string to uploadLogToES, which writes it to the local log,
 * sends it off the main thread and reports the server's answer to the tracker as a custom event.
 * Calls are fire and forget; nothing is returned to the caller.
 */
package com.ixnevel.corelib.utils;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;

import unnamed.DeviceUtil;
import unnamed.TrackerFacade;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UploadESLogUtil {

    /**
     * The templates are filled by String.format, so the order and types of the arguments must
     * match the placeholders; the %d slots need ints.
     */
    private static final String NET_CHECK_RESULT =
            "net_name=%s&signal_strength=%s&dns=%s&net_connection=%s&server_connection=%s&eval_connection=%s&version_name=%s&create_time=%s&type=1&des=net_check_result";

    private static final String XIAO_TI_BAO_CUN =
            "result_id=%s&category=%d&position=%d&page=%d&content_ids=%s&version_name=%s&create_time=%s&type=1&des=xiao_ti_bao_cun";
    private static final String OLD_MOCK_UPLOAD_CRASH =
            "task_id=%s&error_id=%s&msg=%s&version_name=%s&create_time=%s&type=1&des=user_upload_crash";
    private static final String VIP_STATE =
            "vip=%d&pager_info=%s&version_name=%s&create_time=%s&type=1&des=record_vip_state";


    /*
        上传用户小提保存的题目字段
     */
    public static void uploadToES(String resultId, int category, int position, int page,
            String... contentId) {
        // Joins the ids with commas and no trailing comma by counting down the ids still to come,
        // e.g. "a","b","c" gives "a,b,c"; no ids gives an empty string.
        StringBuilder sbContentId = new StringBuilder();
        int idCount = contentId.length;
        for (String itemId : contentId) {
            sbContentId.append(itemId);
            idCount--;
            if (idCount != 0) {
                sbContentId.append(",");
            }
        }
        String versionName = DeviceUtil.getAppVersionName(
                BuildConfigs.getInstance().getApplication());
        // Version name and time are read at call time, so each line records when it was built, not
        // when the upload finished.
        String formatTime = TimeUtil.getCurrentDateForAnalytics();
        String logContent = String.format(XIAO_TI_BAO_CUN, resultId, category, position, page,
                sbContentId.toString(), versionName, formatTime);
        uploadLogToES(logContent);
    }

    public static void uploadToES(String taskId, String errorId, String msg) {
        String versionName = DeviceUtil.getAppVersionName(
                BuildConfigs.getInstance().getApplication());
        String formatTime = TimeUtil.getCurrentDateForAnalytics();
        // Replaces '&' and '=' so a free-text message cannot add or split key=value pairs, e.g.
        // "a=b&c" becomes "a:b c"; a null message is formatted as the text "null".
        String safeMsg = msg == null ? null : msg.replace('&', ' ').replace('=', ':');
        String logContent = String.format(OLD_MOCK_UPLOAD_CRASH, taskId, errorId, safeMsg,
                versionName, formatTime);
        uploadLogToES(logContent);
    }

    public static void uploadToES(String netName, String signalStrength, String dns,
            String netConnection, String serverConnection, String evalConnection) {
        String versionName = DeviceUtil.getAppVersionName(
                BuildConfigs.getInstance().getApplication());
        String formatTime = TimeUtil.getCurrentDateForAnalytics();
        String logContent = String.format(NET_CHECK_RESULT, netName, signalStrength, dns,
                netConnection, serverConnection, evalConnection, versionName, formatTime);
        uploadLogToES(logContent);
    }

    /**
     * 上传是否为会员的状态  debug不上传
     */
    public static void uploadForVip(String pageInfo, int vip) {
        // Skipped entirely when the app is debuggable, so debug builds send nothing.
        if (!MobileUtil.isApkDebugable(BuildConfigs.getInstance().getApplication())) {
            String versionName = DeviceUtil.getAppVersionName(
                    BuildConfigs.getInstance().getApplication());
            String formatTime = TimeUtil.getCurrentDateForAnalytics();
            String logContent = String.format(VIP_STATE, vip, pageInfo, versionName, formatTime);
            uploadLogToES(logContent);
        }
    }



    private static void uploadLogToES(String logContent) {
        LogUtils.error(logContent);
        HashMap<String, Object> map = new HashMap();
        map.put("log_content", logContent);
        // The request runs on an io thread and its result is delivered on the main thread. The
        // tracker event carries status 1000 on success, or -1000 plus the exception message on
        // failure.
        Api.instance()
                .getTaskService()
                .uploadLogToES(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List>>() {
                    @Override
                    public void onNext(BaseEntity<List> listBaseEntity) {
                        HashMap<String, String> map = new HashMap();
                        map.put("url", "/student/log/index");
                        map.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", map);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // XSObserver's own error handling runs first, and only then is the failure
                        // reported.
                        super.onError(e);
                        HashMap<String, String> map = new HashMap();
                        map.put("url", "/student/log/index");
                        map.put("status", "-1000");
                        map.put("msg", e.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", map);
                    }
                });
    }
}
