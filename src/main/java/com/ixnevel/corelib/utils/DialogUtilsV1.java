/*
 * Keeps at most one loading dialog in a static field shared by all callers: show creates one only
 * when none is showing, then sets its text, and close dismisses it and clears the field.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;

import unnamed.RotatingLoadingDialog;

public class DialogUtilsV1 {
    private static RotatingLoadingDialog xsLoadingProgressDialog;

    public static void showLoadingDialog(Context context, String tipText, boolean isOutSideCancel) {
        try {
            // When a dialog is already showing, this call's context and cancel flag are ignored
            // and only the text changes.
            if (!isLoadingDialogShowing()) {
                xsLoadingProgressDialog = new RotatingLoadingDialog(context);
                xsLoadingProgressDialog.setCancelable(isOutSideCancel);
                xsLoadingProgressDialog.show();
            }
            xsLoadingProgressDialog.setDescription(tipText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoadingDialog(Context context, String tipText) {
        showLoadingDialog(context, tipText, false);
    }

    public static void showLoadingDialog(Context context) {
        showLoadingDialog(context, "加载中...");
    }

    public static void closeLoadingDialog() {
        if (isLoadingDialogShowing()) {
            try {
                xsLoadingProgressDialog.dismiss();
                xsLoadingProgressDialog = null;
            } catch (Exception e) {
                // The field is cleared even when dismiss throws, so the next show creates a fresh
                // dialog.
                xsLoadingProgressDialog = null;
            }
        }
    }

    public static boolean isLoadingDialogShowing() {
        return xsLoadingProgressDialog != null && xsLoadingProgressDialog.isShowing();
    }

}
