/*
 * Lets the user change the password by entering the old and new one. The window is marked secure,
 * and each field's right icon toggles whether its text is shown. On submit, checkPsd requires both
 * fields to be non-empty and the new password to be 6 to 16 characters. Only then is the change
 * sent with the access token and user id. Any success callback shows a confirmation and closes the
 * screen, and a failure shows the server message.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.example.ui.widget.SEditTextLayout;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;

import unnamed.StatusBarHelper;

/**
 * 修改密码
 */

public class SettingUpdatePassWordActivity extends BaseActivity implements View.OnClickListener, RequestUtil
        .OnHttpCallBack {
    private SEditTextLayout mEtLayoutOld;
    private SEditTextLayout mEtLayoutNew;
    private View mTvSubmit;
    private SToolBar mSToolBar;
    private UserInfoConfigs mUserInfoConfigs;
    private RequestUtil mRequestUtil;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays while
        // passwords are typed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        StatusBarHelper.applyStatusBar(this);
        setContentView(R.layout.ssound_activity_setting_update_pass_word);
        initView();
        initListener();
        initRequest();
    }

    private void initListener() {
        mTvSubmit.setOnClickListener(this);
        // Each field toggles only its own visibility, so the old and new password can be shown
        // independently.
        mEtLayoutOld.setRightClickListener(new SEditTextLayout.OnRightClickListener() {
            @Override public void onClickRight(View s) {
                mEtLayoutOld.togglePasswordVisibility();
            }
        });
        mEtLayoutNew.setRightClickListener(new SEditTextLayout.OnRightClickListener() {
            @Override public void onClickRight(View s) {
                mEtLayoutNew.togglePasswordVisibility();
            }
        });
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mEtLayoutOld = (SEditTextLayout) fIb(R.id.id_update_psd_input_old);
        mEtLayoutNew = (SEditTextLayout) fIb(R.id.id_update_psd_input_new);
        mTvSubmit = fIb(R.id.id_update_psd_input_ok);
        mSToolBar = (SToolBar) fIb(R.id.id_update_psd_tool_bar);
    }

    private void initRequest() {
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        mRequestUtil = RequestUtil.newInstance();
        // Registers this activity as the callback, so onSuccessful/onFailed receive the
        // modify-password result.
        mRequestUtil.mOnHttpCallBack = this;
    }

    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_update_psd_input_ok) {
            String oldPsd = mEtLayoutOld.getEditText();
            String newPsd = mEtLayoutNew.getEditText();
            if (checkPsd(oldPsd, newPsd)) {
                submitPsd(oldPsd, newPsd);
            }
        }
    }

    /**
     * 校验密码
     */
    private boolean checkPsd(String oldPsd, String newPsd) {
        if (TextUtils.isEmpty(oldPsd)) {
            notifyErrorMsg(R.string.ssound_txt_update_psd_length_old_empty);
            return false;
        }
        if (TextUtils.isEmpty(newPsd)) {
            notifyErrorMsg(R.string.ssound_txt_update_psd_length_new_empty);
            return false;
        }
        // Only the new password's length is checked; the old one just has to be non-empty.
        if (!checkLength(newPsd)) {
            notifyErrorMsg(R.string.ssound_txt_update_psd_length_new_error);
            return false;
        }
        return true;

    }

    /**
     * Inclusive bounds on the untrimmed string: 6 and 16 characters pass, while 5 or 17 fail.
     */
    public boolean checkLength(String newPsd) {
        return newPsd.length() >= 6 && newPsd.length() <= 16;
    }

    /**
     * 提交密码
     */
    private void submitPsd(String oldPsd, String newPsd) {
        // The user id comes from the shared UserInfoConfigs singleton, read when the request is
        // sent.
        mRequestUtil.sendModifyPasswordByOldPassRequest(BuildConfigs.getInstance().getAccessToken(), mUserInfoConfigs
                .getUserId(), oldPsd, newPsd);
    }

    private void notifyErrorMsg(int text) {
        ToastUtils.show(this, text);
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object result) {
        // The request type is not checked; any successful callback counts as the password change.
        ToastUtils.show(this, R.string.ssound_txt_update_psd_ok);
        finish();
    }

    @Override
    public void onFailed(String errorMsg) {
        // A null message is dropped silently rather than shown as an empty toast.
        if (errorMsg != null) {
            ToastUtils.show(errorMsg);
        }

    }

    @Override public String getPageName() {
        return "SettingUpdatePassWordActivity";
    }

    @Override public View initSkinView() {
        return null;
    }

    @Override public boolean isStateColor() {
        return false;
    }


}
