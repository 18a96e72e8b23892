/*
 * Fetches the latest version record through RequestUtil and compares its dotted version
 * numerically with the installed versionName. If the record is newer, it either shows an update
 * dialog or opens the download URL in whatever activity can view it. Both public entry points go
 * through request(), which gives a fresh RequestUtil a one-shot callback and hands the parsed
 * UpdateAppData to an OnVersion action. The optional UpdateCallBack hears the outcome.
 */
package com.ixnevel.corelib.core.updateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.UpdateAppData;
import com.ixnevel.corelib.utils.ToastUtils;

import unnamed.UpdateAppDialog;

/**
 * Asks the server for the app's latest version (/system/version/latest) and, when it is newer
 * than the installed one, offers its download (a forced update cannot be put off).
 */
public class UpdateAppManager {

    /**
     * The application context is kept, not the activity, so an instance never pins a screen; it is
     * used only to read package info.
     */
    private final Context mContext;

    private UpdateAppManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Each call makes a new instance; nothing is cached between checks.
     */
    public static UpdateAppManager instance(Context context) {
        return new UpdateAppManager(context);
    }

    public void checkNewVersion(Activity activity, String appId) {
        checkNewVersion(activity, appId, null);
    }

    /**
     * The callback hears onUpdated (a newer version was offered) or onNormal (none), then
     * onCompleted; a failed request reports only onCompleted.
     */
    public void checkNewVersion(final Activity activity, String appId, final UpdateCallBack callBack) {
        // The dialog is shown before onUpdated fires, so listeners run with the dialog already up.
        request(appId, data -> {
            if (isNewer(data)) {
                showUpdateDialog(activity, data);
                if (callBack != null) {
                    callBack.onUpdated();
                }
            } else if (callBack != null) {
                callBack.onNormal();
            }
        }, callBack);
    }

    /**
     * From the update warning screen: a newer version is downloaded at once.
     */
    public void checkNewVersionFromActivity(final Activity activity, String appId) {
        // No UpdateCallBack is passed, so nothing outside hears when this check finishes or fails.
        request(appId, data -> {
            if (isNewer(data)) {
                openDownload(activity, data.getDown_url());
            } else {
                ToastUtils.showCenterToast("已是最新版本!");
            }
        }, null);
    }

    /**
     * The callback is set on the RequestUtil before sendUpdateAppVersion, so the reply cannot
     * arrive with no handler. A reply that is not an UpdateAppData, null included, skips onVersion
     * but still reports onCompleted.
     */
    private void request(String appId, final OnVersion onVersion, final UpdateCallBack callBack) {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<Object>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, Object object) {
                if (object instanceof UpdateAppData) {
                    onVersion.onVersion((UpdateAppData) object);
                }
                if (callBack != null) {
                    callBack.onCompleted();
                }
            }

            @Override
            public void onFailed(String failedReason) {
                if (callBack != null) {
                    callBack.onCompleted();
                }
            }
        };
        requestUtil.sendUpdateAppVersion(appId);
    }

    /**
     * Compares dotted versions number by number ("1.10.0" is newer than "1.9.3").
     */
    boolean isNewer(UpdateAppData data) {
        // An empty or missing latest version never counts as newer.
        if (data == null || TextUtils.isEmpty(data.getLatest_version())) {
            return false;
        }
        String installed;
        try {
            // A null installed versionName compares as "0", so any positive server version wins.
            installed = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return compareVersions(data.getLatest_version(), installed == null ? "0" : installed) > 0;
    }

    /**
     * Returns -1, 0 or 1, part by part; a missing part counts as 0, so "2.0" equals "2". Tracing
     * "1.10.0" against "1.9.3": 1 equals 1, then 10 beats 9, so the result is 1.
     */
    static int compareVersions(String a, String b) {
        // split takes a regex, so the dot is escaped; an empty string yields one empty part, which
        // parse turns into 0.
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parse(pa[i]) : 0;
            int vb = i < pb.length ? parse(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // Non-digits are dropped first, so "3-beta1" becomes "31". A part with no digits left,
            // or a digit run too long for int, throws NumberFormatException and counts as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showUpdateDialog(final Activity activity, final UpdateAppData data) {
        // A finishing or absent activity cannot host a dialog, so the offer is dropped without
        // telling anyone.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        UpdateAppDialog.UpdateAppDialogBuilder builder = new UpdateAppDialog.UpdateAppDialogBuilder(activity)
                .setTitle("发现新版本 " + data.getLatest_version())
                .setMessage(data.getDescription())
                .setPositiveButton("立即更新", (dialog, which) -> {
                    openDownload(activity, data.getDown_url());
                    if (!data.isForce()) {
                        dialog.dismiss();
                    }
                });
        if (!data.isForce()) {
            builder.setNegativeButton("稍后再说", (dialog, which) -> dialog.dismiss());
        }
        builder.create().show();
    }

    private void openDownload(Activity activity, String url) {
        // A missing URL or activity makes this a silent no-op.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity returns null when no installed app handles the URL; startActivity would
        // throw in that case, so nothing is started.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Internal hook letting each entry point decide what to do with a successfully parsed version
     * record.
     */
    private interface OnVersion {
        void onVersion(UpdateAppData data);
    }

    public interface UpdateCallBack {
        void onNormal();

        void onUpdated();

        void onCompleted();
    }
}
