/*
 * Resends failed HTTP calls while informing the user through dialogs on the top activity. The
 * first attempt runs unlocked, and a success or a path whose last segment is on the ignore list
 * returns at once. Otherwise the instance lock is taken, state is reset and the request is resent
 * up to maxRetry times, each round updating one shared retry dialog on the main thread. Success
 * dismisses that dialog; a final failure replaces it with a network-check dialog. An IOException
 * from proceed is not caught and leaves the method.
 */
package com.ixnevel.corelib.core.network.interceptor;

import android.app.Activity;
import android.util.Log;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import unnamed.CommonDialog;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.TLogHelper;
import unnamed.ViewUtil;

/**
 * 重试拦截器
 */
public class RetryIntercepter implements Interceptor {

    /**
     * Per-instance state, reset when an intercept call starts retrying.
     */
    private int retryNum = 0;
    private static final int maxRetry = 3;
    private CommonDialog reEvalDialog = null;
    private static final String TAG = "RetryIntercepter";

    /**
     * Compared with the last path segment of each URL; matching requests are returned as they are,
     * even when they failed.
     */
    private static List<String> NEED_IGNORE_API_METHOD_NAME = Arrays.asList(
            "redo-homework"
    );

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        TLogHelper.error(TAG, "response  " + response.toString());
        if (response.isSuccessful() || isNeedIgnore(request)) {
            return response;
        }
        // Retries share retryNum and reEvalDialog, so only one request retries at a time.
        synchronized (this) {
            reset();
            // && binds tighter than ||, so for a failing response the loop makes at most maxRetry
            // more calls: with maxRetry 3 a request is sent at most four times.
            while (response == null || !response.isSuccessful() && retryNum < maxRetry) {
                retryNum++;
                // The lambda reads the retryNum field when it runs, so the dialog shows the count
                // current at that moment.
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    showRetryRequest(ActivityManager.getInstance().getTopActivity(), retryNum, maxRetry);
                });
                if (response != null) {
                    // The failed response is closed before it is replaced, releasing its body and
                    // connection.
                    response.close();
                }
                response = chain.proceed(request);
            }

            // Runs when all retries were used and the final result still failed.
            if (retryNum >= maxRetry && !response.isSuccessful()) {
                showNetCheckDialogAndDismissRetryDialog();
            } else if (response.isSuccessful()) {
                // On success the retry dialog, if one was shown, is dismissed on the main thread.
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    if (reEvalDialog != null && reEvalDialog.isShowing()) {
                        reEvalDialog.dismiss();
                    }
                });
            }
        }
        return response;
    }

    /**
     * Drops the dialog reference without dismissing it, so the next retry round builds a new
     * dialog.
     */
    private void reset() {
        retryNum = 0;
        reEvalDialog = null;
    }

    /**
     * Takes the last path segment: /api/redo-homework/ splits to "", "api", "redo-homework"
     * because trailing empties are dropped, so it matches. A path of "/" splits to an empty array,
     * indexing fails and the catch returns true, so such errors count as ignored and are not
     * retried.
     */
    private boolean isNeedIgnore(Request request) {
        try {
            String[] methodSplits = request.url().url().getPath().split("/");
            String methodName = methodSplits[methodSplits.length - 1];
            if (NEED_IGNORE_API_METHOD_NAME.contains(methodName)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    private Response retryRequestAndShowDialog(Chain chain, Request request, Response response) throws IOException {

        while ((response == null || !response.isSuccessful()) && retryNum < maxRetry) {
            if (isNeedIgnore(request)) {
                return response;
            }
            retryNum++;
            final boolean[] isReEvalRequestSuccess = {false};
            Log.w(TAG, "retryNum=" + retryNum + ", maxRetry=" + maxRetry);
            // 显示重新请求dialog
            UIThreadUtil.ensureRunOnMainThread(() -> {
                Log.e(TAG, "ensureRunOnMainThread----: " + isReEvalRequestSuccess[0]);
                if (!isReEvalRequestSuccess[0]) {
                    showRetryRequest(ActivityManager.getInstance().getTopActivity(), retryNum, maxRetry);
                }

            });
            // 重新请求
            try {
                Log.e(TAG, "retryRequestAndShowDialog  chain.proceed before");
                response = chain.proceed(request);
                if (response != null && response.isSuccessful()) {
                    // 重新请求成功之后隐藏重新请求dialog
                    if (reEvalDialog != null && reEvalDialog.isShowing()) {
                        reEvalDialog.dismiss();
                        Log.e(TAG, "reEvalDialog.dismiss(): ");
                    }
                    isReEvalRequestSuccess[0] = true;
                }
                Log.e(TAG, "retryRequestAndShowDialog  chain.proceed after");
            } catch (Exception e1) {
                e1.printStackTrace();

                Log.e(TAG, "retryRequestAndShowDialog  e1 before: ");
                response = chain.proceed(request);
                showNetCheckDialogAndDismissRetryDialog();
                Log.e(TAG, "retryRequestAndShowDialog  e1 after: ");
            }
        }

        return response;
    }

    /**
     * Does nothing until retryNum reaches maxRetry; then, on the main thread, it closes the retry
     * dialog and opens the network-check dialog on the top activity.
     */
    private void showNetCheckDialogAndDismissRetryDialog() {
        if (retryNum >= maxRetry) {
            // 显示网络检查的dialog
            UIThreadUtil.ensureRunOnMainThread(() -> {
                if (reEvalDialog != null && reEvalDialog.isShowing()) {
                    reEvalDialog.dismiss();
                }
                XSDialogUtils.showNetCheckDialog(ActivityManager.getInstance().getTopActivity());
            });
        }
    }

    /**
     * Without a foreground activity no dialog is shown and the retry goes on silently.
     */
    private void showRetryRequest(Activity activity, int retryNum, int maxRetry) {
        if (activity == null) {
            return;
        }
        boolean isWifi = XSNetUtils.isWifiState();

        // The message resource is formatted with the attempt and the limit, for example 2 and 3;
        // the hint depends on Wi-Fi, suggesting a switch to 4G on Wi-Fi and otherwise a retry once
        // 4G improves.
        String msg = ViewUtil.getString(R.string.ssound_txt_net_connect_fail, retryNum, maxRetry);
        String desc = ViewUtil.getString(R.string.ssound_txt_suggest_change_net, isWifi ? "请从WI-FI切换到4G" : "请在4G改善后重试");
        // Built once per retry round, after which attempts only update its texts; it is shown only
        // if not already showing, so attempts never stack dialogs.
        if (reEvalDialog == null) {
            reEvalDialog = XSDialogUtils.showReEvalDialog(activity, isWifi, retryNum, maxRetry)
                    .setDescription(desc)
                    .setMessage(msg)
                    .setOnButtonClickListener(null
                    )
                    .setCancelable(true)
                    .setOutsideCancelable(false)
                    .setButton(ViewUtil.getString(R.string.ssound_txt_examine_net_check)
                            , null)
                    .build();
        } else {
            reEvalDialog.setMessage(msg);
            reEvalDialog.setDescription(desc);
        }
        if (!reEvalDialog.isShowing()) {
            reEvalDialog.show();
        }

    }
}
