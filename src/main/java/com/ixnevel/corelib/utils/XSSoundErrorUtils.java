package com.ixnevel.corelib.utils;

import android.Manifest;
import android.app.Activity;

/**
 * Errors of the speech engine that a retry cannot mend. dealSSoundError handles them (the
 * missing record permission opens the permission dialog) and reports true; other codes report
 * false and are left to the caller's retry.
 */
public class XSSoundErrorUtils {

    /** The engine's code for a missing record permission. */
    public static final int CODE_NO_RECORD_PERMISSION = 70006;

    public static boolean dealSSoundError(int code, RecordPermissionErrorAction action) {
        if (code == CODE_NO_RECORD_PERMISSION) {
            if (action != null) {
                action.onRecordPermissionError();
            }
            return true;
        }
        return false;
    }

    /**
     * What happens on a missing record permission: the permission dialog on the current screen.
     */
    public static class RecordPermissionErrorAction {

        public static RecordPermissionErrorAction create() {
            return new RecordPermissionErrorAction();
        }

        public void onRecordPermissionError() {
            final Activity activity = XSActivityManager.singleInstance().currentActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            UIThreadUtil.ensureRunOnMainThread(() ->
                    XSDialogUtils.showNoPermissionDialog(activity, Manifest.permission.RECORD_AUDIO));
        }
    }
}
