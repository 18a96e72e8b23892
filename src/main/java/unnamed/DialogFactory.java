/*
 * Static factory for the app's dialogs. Most methods return a CommonDialogBuilder preset with one
 * icon drawable, and the caller adds text and buttons and then calls create(). The remaining
 * methods construct loading, basic and error dialogs directly. The loading and error dialogs
 * returned here are non-cancelable, while the builders keep CommonDialogBuilder's own defaults.
 */
package unnamed;

import android.content.Context;

import com.example.ui.R;

public class DialogFactory {

    /**
     * Each named create method passes one of these drawable ids to createWithIcon.
     */
    private static int iconFailed = R.drawable.ssound_ic_bg_tips_failed;
    private static int iconWait = R.drawable.ssound_ic_logo_dialog_wait;
    private static int iconDownload = R.drawable.ssound_ic_logo_dialog_download;
    private static int iconNotBinding = R.drawable.ssound_ic_not_binding_phone;
    private static int iconSuccess = R.drawable.ssound_ic_logo_dialog_successful;
    private static int iconWifiTo4g = R.drawable.ssound_ic_wifi_to_4g;
    private static int iconWifiTo4gReverse = R.drawable.ssound_ic_4g_to_wifi;
    private static int iconNoNet = R.drawable.ssound_ic_no_net;
    private static int iconMockUpload = R.drawable.ssound_ic_mock_dialog_upload;

    /**
     * Private overload used by the named factories to preset the icon.
     */
    private static CommonDialog.CommonDialogBuilder createWithIcon(Context context, int iconResId) {
        return new CommonDialog.CommonDialogBuilder(context).setIconRes(iconResId);
    }


    /** The builder with its default (failed) icon. */
    public static CommonDialog.CommonDialogBuilder createWithIcon(Context context) {
        return new CommonDialog.CommonDialogBuilder(context);
    }

    public static CommonDialog.CommonDialogBuilder createFailedDialog(Context context) {
        return createWithIcon(context, iconFailed);
    }


    public static CommonDialog.CommonDialogBuilder createDownloadDialog(Context context) {
        return createWithIcon(context, iconDownload);
    }


    public static CommonDialog.CommonDialogBuilder createWaitDialog(Context context) {
        return createWithIcon(context, iconWait);
    }


    public static CommonDialog.CommonDialogBuilder createSuccessDialog(Context context) {
        return createWithIcon(context, iconSuccess);
    }

    public static CommonDialog.CommonDialogBuilder createNotBindingDialog(Context context) {
        return createWithIcon(context, iconNotBinding);
    }

    /**
     * Shows no icon. setHideIcon(true) also removes the icon background and pads the card's sides,
     * as CommonDialog's create() does.
     */
    public static CommonDialog.CommonDialogBuilder createNoticeBuilder(Context context) {
        return new CommonDialog.CommonDialogBuilder(context).setHideIcon(true);
    }

    public static CommonDialog.CommonDialogBuilder createWifiTo4gDialog(Context context) {
        return createWithIcon(context, iconWifiTo4g);
    }

    public static CommonDialog.CommonDialogBuilder createNoNetDialog(Context context) {
        return createWithIcon(context, iconNoNet);
    }


    public static CommonDialog.CommonDialogBuilder createMockUploadDialog(Context context) {
        return createWithIcon(context, iconMockUpload);
    }
    //
    // normal progress dialog
    //

    public static LoadingDialog createPlainDialog(Context context) {
        LoadingDialog progressDialog;
        progressDialog = new LoadingDialog(context, R.style.CustomDialog);
        // Non-cancelable, so the caller must dismiss it when the work ends.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static TextLoadingDialog createAudioDownloadDialog(Context context) {
        // Uses a fixed label with the same settings as createTextLoadingDialog.
        return createTextLoadingDialog(context, "音频下载中");
    }

    public static TextLoadingDialog createTextLoadingDialog(Context context, String content) {
        TextLoadingDialog progressDialog;
        progressDialog = new TextLoadingDialog(context, R.style.CustomDialog);
        progressDialog.setText(content);
        // Back does not close it, so dismissing it is the caller's job.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static BasicDialog createBasicDialog(Context context) {
        // Sets only the Dialog style, so cancelable keeps Dialog's default.
        return new BasicDialog(context, R.style.Dialog);
    }

    public static CorrectErrorDialog createCorrectErrorDialog(Context context) {
        // The one-argument constructor applies the CustomDialog style. The click listeners must
        // still be set before the dialog is shown.
        CorrectErrorDialog dialog = new CorrectErrorDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }
}
