/*
 * Shows the help and common-problems settings screen: getLayoutID and getPresenter supply the
 * layout and presenter to XSBaseActivity, onInitView binds the rows and shows the current cache
 * size, and onInitListener wires each row to a router jump, a help dialog, a cache-clear
 * confirmation, a picture-record check or a log upload. onInitListener relies on the views bound
 * in onInitView. The activity returns itself from getUIOperational, so the UI-option callbacks
 * showMsg and jumpPager are answered by this screen.
 */
package com.galnerex.my.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.CdUploadLogListener;
import com.ixnevel.corelib.utils.CdUploadLogUtil;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.ui.presenter.CommonProblemPresenter;
import com.galnerex.my.ui.ui.CommonProblemUIOption;

import unnamed.DialogFactory;
import unnamed.TLogHelper;

/**
 * Registered under a router path, so the screen is opened through the router rather than by class
 * name.
 */
@Route(path = RouterUrl.MY_ACTIVITY_COMMON_PROBLEM)
public class CommonProblemActivity extends XSBaseActivity<CommonProblemPresenter> implements CommonProblemUIOption {

    /**
     * The views below are bound once in onInitView and used by the listeners and the cache dialog;
     * they stay null until onInitView has run.
     */
    private TextView tvRecordFaild;
    private TextView tvPlayFaild;
    private SToolBar sToolBar;
    private MyInfoItemView mivNetCheck;
    private MyInfoItemView mivNetHelp;
    private MyInfoItemView item_logup;
    private MyInfoItemView mivClean;
    private MyInfoItemView mivPic;
    private TextView tvAnswerPic;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_common_problem;
    }

    @Override
    public CommonProblemPresenter getPresenter() {
        // Each call builds a new presenter instance.
        return new CommonProblemPresenter();
    }

    @Override
    public void onInitView() {
        sToolBar = findViewById(R.id.id_tool_bar);
        mivNetCheck = findViewById(R.id.item_net_check);
        mivNetHelp = findViewById(R.id.item_net_help);
        item_logup = findViewById(R.id.item_logup);
        mivClean = findViewById(R.id.item_clean);
        mivPic = findViewById(R.id.item_pic);
        tvRecordFaild = findViewById(R.id.tvRecordFaild);
        tvPlayFaild = findViewById(R.id.tvPlayFaild);
        tvAnswerPic = findViewById(R.id.tvAnswerPic);
        // The cache size is read only here; after a confirmed clear it is replaced with a fixed
        // text, not read again.
        mivClean.setSubTitleView(BuildConfigs.getInstance().getAppCacheSize(this));
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(view -> {
            finish();
        });
        //网络检测
        mivNetCheck.setOnClickListener(view -> {
            CoreRouter.getInstance().jumpToNetCheck();
        });
        mivNetHelp.setOnClickListener(view -> {
            CoreRouter.getInstance().jumpToNetHelp();
        });
        mivClean.setOnClickListener(view -> {
            //清理缓存
            showClearCacheDialog();
        });
        // Each of the three text links opens its own fixed help dialog from XSDialogUtils:
        // recording failure, playback failure and answer pictures.
        tvRecordFaild.setOnClickListener(view -> {
            XSDialogUtils.showRecordFaildDialog(CommonProblemActivity.this);
        });
        tvPlayFaild.setOnClickListener(view -> {
            XSDialogUtils.showPlayFaildDialog(CommonProblemActivity.this);
        });
        tvAnswerPic.setOnClickListener(view -> {
            XSDialogUtils.showAnswerPicDialog(CommonProblemActivity.this);
        });
        // The check is handed to mCoreHandler from the base activity; showMsg (no picture records
        // toast) and jumpPager (opens the file browser) are the two outcomes this screen offers
        // for it.
        mivPic.setOnClickListener(view -> mCoreHandler.checkHavePic());
        item_logup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped, so a second upload and a second loading dialog
                // are not started by a double tap.
                if (XSScreenUtils.isFastClick()) {
                    return;
                }
                // Log feedback through TLogHelper runs first, then a separate upload through
                // CdUploadLogUtil keyed by the app id and the user id.
                TLogHelper.uploadLogFeedback(CommonProblemActivity.this);
                // The loading dialog opens before the upload starts; the callback closes it first,
                // whatever result code comes back.
                DialogUtilsV1.showLoadingDialog(CommonProblemActivity.this);
                CdUploadLogUtil.getInstance().uploadLog(CommonProblemActivity.this, BuildConfigs.getInstance().getAppId(), UserInfoConfigs.getInstance().getUserId(), new CdUploadLogListener() {
                    @Override
                    public void uploadLogCallback(int i, String s) {
                        DialogUtilsV1.closeLoadingDialog();
                        // Codes 0 to 5 map to fixed toasts: uploaded, already uploading, file
                        // missing, file empty, upload failed, no network. Any other code shows the
                        // callback's own text, so code 7 displays s as it is.
                        if (i == 0) {
                            ToastUtils.show("上传成功");
                        } else if (i == 1) {
                            ToastUtils.show("正在上传");
                        } else if (i == 2) {
                            ToastUtils.show("文件不存在");
                        } else if (i == 3) {
                            ToastUtils.show("文件没数据");
                        } else if (i == 4) {
                            ToastUtils.show("上传失败");
                        } else if (i == 5) {
                            ToastUtils.show("无网络");
                        } else {
                            ToastUtils.show(s);
                        }
                    }
                });
            }
        });
    }

    /**
     * Confirmation dialog built through DialogFactory; it can be dismissed without choosing, and
     * only the positive button clears anything.
     */
    private void showClearCacheDialog() {
        DialogFactory
                .createFailedDialog(this)
                .setMessage(R.string.ssound_txt_clean_cache)
                .setCancelable(true)
                .setPositiveText(R.string.ssound_txt_dialog_common_ok)
                .setNegativeText(R.string.ssound_txt_dialog_common_cancel)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // On confirm the dialog closes, the success toast shows, the cache is
                        // cleared, and the subtitle is set to the fixed "0.0M".
                        dialogInterface.dismiss();
                        ToastUtils.showCenterToast("清理成功");
                        BuildConfigs.getInstance().clearAppCache(CommonProblemActivity.this);
                        mivClean.setSubTitleView("0.0M");
                    }
                })
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void showMsg() {
        ToastUtils.showCenterToast("暂无图片记录");
    }

    @Override
    public void jumpPager(String ossBaseUrl) {
        // Opens BrowseFileActivity with the given base URL and the flag set to true.
        BrowseFileActivity.startActivity(this, ossBaseUrl, true);
    }

    @Override
    public void getData() {

    }

    @Override
    public IUIOption getUIOperational() {
        // Returning this activity routes the UI-option callbacks to the methods above.
        return this;
    }

}
