package com.galnerex.login.ui.regist;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.EditTextPassword;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.login.R;

import unnamed.TitleBarUtils;

/**
 * Password-only final registration step. The number and code come in the "MOBILE" and "CODE"
 * extras, and this activity serves as its own click and HTTP callback.
 */
@Route(path = RouterUrl.LOGIN_ACTIVITY_REGISTER_TWO)
public class RegisterTwoActivity extends BaseActivity implements EditTextPassword.OnDrawableRightClickListener, RequestUtil.OnHttpCallBack {

    private String mMobileId;
    private String mVerficationCode;

    private EditTextPassword mPasswordView;
    private TextView mErrorMsgView;
    private boolean mIsOpenShow = true;
    private TextView mRegisterView;
    private RequestUtil mRequestUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_register_two);
        mPasswordView = (EditTextPassword) findViewById(R.id.password);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        mRegisterView = (TextView) findViewById(R.id.tv_register);

        // clickEvent uses mRequestUtil, which initRequest assigns later in onCreate, before any
        // click can be dispatched.
        mRegisterView.setOnClickListener(view -> clickEvent());

        initTitle();
        initRequest();
        initView();
    }

    private void initView() {
        mMobileId = getIntent().getStringExtra("MOBILE");
        mVerficationCode = getIntent().getStringExtra("CODE");
        mPasswordView.setDrawableRightListener(this);
    }

    private void initRequest() {
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    private void initTitle() {
        TitleBarUtils.setupTitleBarWithAction(this, "注册", "2/2");
    }

    @Override
    public void onDrawableRightClick() {
        // mIsOpenShow true means the password is currently visible. This branch hides it and shows
        // the "off" icon, and the flag is flipped afterwards.
        if (mIsOpenShow) {
            mPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_off, 0);
            mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_open, 0);
            mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        mIsOpenShow = !mIsOpenShow;
    }

    void clickEvent() {
        // The error view is hidden first so a message from an earlier attempt does not stay on
        // screen after a valid submit.
        mErrorMsgView.setVisibility(View.INVISIBLE);
        String password = mPasswordView.getText().toString().trim();
        // The password is trimmed and must be 6 to 12 characters inclusive. This limit is tighter
        // than the 16-character upper bound in RegisterOneActivity.
        if (password.length() > 12 || password.length() < 6) {
            mErrorMsgView.setText("请输入6-12位密码");
            mErrorMsgView.setVisibility(View.VISIBLE);
            return;
        }
        mRequestUtil.sendRegisterRequest(mMobileId, password, mVerficationCode);
    }


    @Override
    public void onSuccessful(RequestTypeEnum TypeID, Object result) {
        ToastUtils.showShort("注册成功，请登录");
        // Posted without a payload. Registration screens listening for 40000100 finish on it.
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_LOGIN_REGISTER_SUCCESS));
        finish();
    }

    @Override
    public void onFailed(String error) {
        // The server's error text goes only to standard output; the user sees a fixed failure
        // message.
        System.out.println("error-->" + error);
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText("注册失败");
    }

    @Override
    public View initSkinView() {
        return mRegisterView;
    }

    @Override
    public String getPageName() {
        return "RegisterTwoActivity";
    }

    @Override
    public boolean isStateColor() {
        return false;
    }
}
