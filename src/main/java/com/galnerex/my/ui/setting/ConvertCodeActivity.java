/*
 * Redeem-code screen: the user types a code, the submit button restyles once the code reaches
 * mCodeLength, and tapping it sends the code with the access token. RequestUtil answers through
 * onSuccessful and onFailed. A successful redeem triggers a user-info refresh, and only the
 * user-info result saves the login and closes the screen, so the two requests always run in that
 * order. Any failure shows the server message under the input.
 */
package com.galnerex.my.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.ui.entity.UserInfoEntity;
import com.example.ui.widget.ClearEditText;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.galnerex.login.ui.login.BaseLoginActivity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.R;

import unnamed.ButtonStyler;
import unnamed.DensityUtils;
import unnamed.TitleBarUtils;

/**
 * 兑换码
 */
@Route(path = RouterUrl.MY_ACTIVITY_CONVERT_CODE)
public class ConvertCodeActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
    private ClearEditText mCodeEditView;
    private TextView mErrorMsgView;
    private RequestUtil mRequestUtil;
    /**
     * Required code length: it caps input through the LengthFilter and is the threshold for both
     * the button style and sending, so with 7 a 6-character entry never submits.
     */
    private int mCodeLength = 7;
    private TextView mCompeleteView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_convert_code);
        getToolbar(true, "兑换码");
        // The view with id mobile is the redeem-code input.
        mCodeEditView = (ClearEditText) findViewById(R.id.mobile);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        mCompeleteView = (TextView) findViewById(R.id.tv_compelete);
        // Views are bound before initView attaches listeners, and initRequest sets the callback
        // before any submission can happen.
        initTitle();
        initView();
        initRequest();

    }

    private void initTitle() {
        TitleBarUtils.setupTitleBarWithBackIcon(this, "兑换码验证");
    }

    private void initRequest() {
        mRequestUtil = RequestUtil.newInstance();
        // Registers this activity so request results arrive in onSuccessful and onFailed.
        mRequestUtil.mOnHttpCallBack = this;

    }

    private void initView() {
        mCompeleteView.setOnClickListener(this::clickEvent);
        mCodeEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCodeLength)});
        mCodeEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Below the required length the button gets the plain rounded background; at full
                // length it gets ButtonStyler's applied style. Both use 50dp corners converted to
                // pixels.
                if (editable.length() < mCodeLength) {
                    if (mCompeleteView != null) {
                        int corner = DensityUtils.dip2px(ConvertCodeActivity.this, 50.0F);
                        ButtonStyler.getInstance().setRoundedBackground(mCompeleteView, corner);
                    }
                } else {
                    if (mCompeleteView != null) {
                        int corner = DensityUtils.dip2px(ConvertCodeActivity.this, 50.0F);
                        ButtonStyler.getInstance().applyStyle(ConvertCodeActivity.this, mCompeleteView, corner);
                    }
                }
            }
        });
    }


     void clickEvent(View view) {
        // Hides the previous error before each attempt.
        mErrorMsgView.setVisibility(View.INVISIBLE);
        String mobile = mCodeEditView.getText().toString().trim();
        // Length is checked after trimming, so " ABCDEF" becomes 6 characters and nothing is sent;
        // no message is shown in that case.
        if (mobile.length() >= mCodeLength) {
            mRequestUtil.sendUseRedeemCode(BuildConfigs.getInstance().getAccessToken(), mobile);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so hardware back never leaves this screen; it closes through
        // finish() after a successful refresh.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object object) {
        // Step one: after a successful redeem, the user info is fetched again.
        if (requestTypeEnum.equals(RequestTypeEnum.USEREDEEMCODE)) {
            mRequestUtil.sendUpdateUserInfoRequest(BuildConfigs.getInstance().getAccessToken());
        }
        // Step two: only this result closes the screen.
        if (requestTypeEnum.equals(RequestTypeEnum.GET_USER_INFO)) {
            // the refreshed user info (the new VIP end date) is kept as a login keeps it
            BaseLoginActivity.saveLogin(this, (UserInfoEntity) object);
            finish();
        }
    }


    @Override
    public void onFailed(String message) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(message);
    }

    @Override
    public String getPageName() {
        return ConvertCodeActivity.class.getSimpleName();
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

}
