/*
 * Change-password screen: two password fields with eye icons switch between hidden and visible
 * text, and the submit button sends the old and new passwords with the access token and user id.
 * initView sets the starting look (old visible, new hidden), which has to match mOldOpenState and
 * mNewOpenState, or the first tap would show the wrong icon. RequestUtil answers through
 * onSuccessful, which shows a toast and closes the screen, or onFailed, which shows the error
 * line.
 */
package com.galnerex.my.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ui.widget.EditTextPassword;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;

import unnamed.ButtonStyler;
import unnamed.TitleBarUtils;

/**
 * 修改密码
 */

@Route(path = RouterUrl.MY_ACTIVITY_MODIFY_PASSWORD)
public class ModifyPasswordActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
    private EditTextPassword mOldPasswordView;
    private EditTextPassword mNewPasswordView;
    private TextView mErrorMsgView;
    private TextView mModifyView;
    private RequestUtil mRequestUtil;
    private UserInfoConfigs mUserInfoConfigs;
    /**
     * True means the field currently shows its text. Old starts true and new starts false,
     * matching initView.
     */
    private boolean mOldOpenState = true;
    private boolean mNewOpenState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_modify_password);
        mOldPasswordView = (EditTextPassword) findViewById(R.id.old_password);
        mNewPasswordView = (EditTextPassword) findViewById(R.id.new_password);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        mModifyView = (TextView) findViewById(R.id.tv_register);
        // Applies the default button style to the submit button.
        ButtonStyler.getInstance().applyDefaultStyle(this, mModifyView);
        // initRequest has to run before setListener's click handler is used, because that handler
        // reads mRequestUtil and mUserInfoConfigs.
        initTitle();
        initRequest();
        initView();
        setListener();
    }

    private void setListener() {
        mOldPasswordView.setDrawableRightListener(() -> {
            // If the text is visible, switch to password input with the off icon; otherwise show
            // the text with the open icon. Then flip the flag, so the first tap on the old field
            // hides it.
            if (mOldOpenState) {
                mOldPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_off, 0);
                mOldPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mOldPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_open, 0);
                mOldPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            mOldOpenState = !mOldOpenState;
        });
        // Same toggle for the new field, which starts hidden, so its first tap reveals the text.
        mNewPasswordView.setDrawableRightListener(() -> {
            if (mNewOpenState) {
                mNewPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_off, 0);
                mNewPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mNewPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_open, 0);
                mNewPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            mNewOpenState = !mNewOpenState;
        });
        mModifyView.setOnClickListener((v) -> {
            mErrorMsgView.setVisibility(View.INVISIBLE);
            String oldPwd = mOldPasswordView.getText().toString().trim();
            String newPwd = mNewPasswordView.getText().toString().trim();
            // Only the trimmed new password is checked, with 6 to 12 characters inclusive: "12345"
            // shows the error, 12 characters are sent, 13 show the error.
            if ((newPwd.length()<6 || newPwd.length()>12)) {
                mErrorMsgView.setVisibility(View.VISIBLE);
                mErrorMsgView.setText("请输入6-12位密码");
            } else {
                mRequestUtil.sendModifyPasswordByOldPassRequest(BuildConfigs.getInstance().getAccessToken(), mUserInfoConfigs.getUserId(), oldPwd, newPwd);
            }
        });
    }

    private void initRequest() {
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;

    }

    private void initTitle() {
        TitleBarUtils.setupTitleBar(this, "修改密码");
    }

    private void initView() {
        mOldPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_open, 0);
        mOldPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mNewPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_off, 0);
        mNewPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object object) {
        // Every success shows the toast and closes the screen; the request type is not checked.
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFailed(String message) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        // A null message still shows the error line, keeping whatever text it already held.
        if (message != null) {
            mErrorMsgView.setText(message);
        }
    }

    @Override
    public View initSkinView() {
        // The submit button is returned as the skin view.
        return mModifyView;
    }

    @Override
    public String getPageName() {
        return ModifyPasswordActivity.class.getSimpleName();
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

}
