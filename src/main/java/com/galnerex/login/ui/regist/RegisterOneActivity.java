package com.galnerex.login.ui.regist;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.ui.widget.SEditTextLayout;
import com.example.ui.widget.countview.CountdownView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.core.network.RetrofitServiceManager;
import com.galnerex.login.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.Map;

import unnamed.MobileNumberHelper;
import unnamed.StatusBarHelper;
import unnamed.TrackerFacade;

/**
 * Registration screen where the user enters the 4-character SMS code and a password. It registers
 * directly through RequestUtil instead of going on to RegisterTwoActivity.
 */
@Route(path = RouterUrl.LOGIN_ACTIVITY_REGISTER_ONE)
public class RegisterOneActivity extends BaseActivity {

    private String mMobileId;
    private CountsDownTimer mTimer;
    private CountdownView mCountdownView;
    private TextView mTvMsgsend;
    private SEditTextLayout mSEtRequestCode;
    private SEditTextLayout mSEtPsd;
    private View mTvRegister;
    private String mVerifationCode;

    private SToolBar mSToolBar;
    private TextView userAgreementTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its content
        // in the recent-apps preview, because a password and an SMS code are typed here.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.ssound_activity_layout_register_one);
        StatusBarHelper.applyTo(this);
        mSToolBar = (SToolBar) fIb(R.id.id_register_one_tool_bar);
        mTvMsgsend = (TextView) fIb(R.id.id_tv_msg_send);
        userAgreementTv = (TextView) fIb(R.id.id_register_rule);
        mSEtRequestCode = (SEditTextLayout) fIb(R.id.id_register_code);
        mSEtPsd = (SEditTextLayout) fIb(R.id.id_register_psd);
        mTvRegister = fIb(R.id.id_update_psd_input_ok);

        initTitle();
        initView();
    }

    private void initView() {
        // getStringExtra returns null when "MOBILE" is absent. The hint text, the countdown and
        // both requests would then use null as the number.
        mMobileId = getIntent().getStringExtra("MOBILE");
        mTvMsgsend.setText(getString(R.string.ssound_txt_send_mobile_code, mMobileId));
        View rightView = mSEtRequestCode.getRightView();
        if (rightView != null) {
            // mCountdownView is only set when the code field's right view is a CountdownView. The
            // success path of requestCode calls startCountdown on it, so the layout has to supply
            // one.
            if (rightView instanceof CountdownView) {
                mCountdownView = (CountdownView) rightView;
                mCountdownView.setMobile(mMobileId);
                // An unrecorded number starts a fresh countdown. A recorded one resumes from the
                // count stored for that number.
                if (!MobileNumberHelper.isRecorded(mMobileId)) {
                    mCountdownView.startCountdown();
                } else {
                    mCountdownView.setCurrentCount(mMobileId);
                }
            }
        }
        mSEtRequestCode.setRightClickListener(new SEditTextLayout.OnRightClickListener() {
            @Override
            public void onClickRight(View view) {
                requestCode();
            }
        });
        mSEtPsd.setRightClickListener(new SEditTextLayout.OnRightClickListener() {
            @Override
            public void onClickRight(View view) {
                mSEtPsd.togglePasswordVisibility();
            }
        });
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        userAgreementTv.setOnClickListener(view -> {
            WebViewActivity.startActivity(this, BuildConfigs.getInstance().getAgreementUrl(), "用户协议");
        });
        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerAccount(mMobileId, mSEtPsd.getEditText(), mSEtRequestCode.getEditText());
            }
        });
        // Limiting input to 4 characters keeps it consistent with the exact-length check in
        // registerAccount.
        mSEtRequestCode.setEtMaxLength(4);
        mSEtRequestCode.togglePasswordVisibility();
    }

    /**
     * Rules: the code must be exactly 4 characters, and the password 6 to 16 characters inclusive.
     * For example, 5 characters is rejected and 16 is accepted. The mMobileId parameter shadows
     * the field of the same name.
     */
    private void registerAccount(String mMobileId, String pwd, String code) {
        if (code.length() != 4) {
            ToastUtils.showCenterToast(R.string.ssound_txt_register_error_code);
            return;
        }
        if (pwd.length() > 16 || pwd.length() < 6) {
            ToastUtils.showCenterToast(R.string.ssound_txt_input_psd_normal);
            return;
        }
        DialogUtilsV1.showLoadingDialog(this, "注册中....");
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
            @Override
            public void onSuccessful(RequestTypeEnum typeEnum, Object obj) {
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showCenterToast("注册成功");
                // The event carries the number and password. Both registration activities finish
                // when they receive event type 40000100; the login screen logs in with them.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                        EventType.EVENT_LOGIN_REGISTER_SUCCESS, mMobileId, pwd));
                finish();
            }

            @Override
            public void onFailed(String error) {
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showCenterToast(error);
            }
        };
        requestUtil.sendRegisterRequest(mMobileId, pwd, code);
    }

    private void initTitle() {

    }


    private void startTimer() {
        int defaultColor = getResources().getColor(R.color.ssound_list_font);
        int resendColor = getResources().getColor(R.color.ssound_colorAccent);
    }

    private String convertMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() <= 6) {
            return mobile;
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < mobile.length(); i++) {
            char c = mobile.charAt(i);
            if (i >= 3 && i <= 6) {
                s.append('*');
            } else {
                s.append(c);
            }
        }
        return s.toString();
    }

    /**
     * Resend action on the code field. Only success restarts the countdown. On failure the dialog
     * is closed, the response is tracked and the error message is shown.
     */
    private void requestCode() {
        DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mMobileId);
        params.put("short", "1");
        RetrofitRequestManager subscriber = new RetrofitRequestManager(this);
        subscriber.setSourceObservable(RetrofitServiceManager.getInstance().requestCode(params));
        subscriber.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer entity) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "user/info/code");
                map.put("status", "1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                DialogUtilsV1.closeLoadingDialog();
                mCountdownView.startCountdown();
                ToastUtils.showShort("验证码发送成功");
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, boolean shouldDispose) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "user/info/code");
                map.put("status", errorCode);
                map.put("msg", errorMessage);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showCenterToast(errorMessage);
            }
        });
        subscriber.subscribe();
    }

    private void requestVerify(final String code) {
        DialogUtilsV1.showLoadingDialog(this, "正在验证，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mMobileId);
        params.put("verifycode", code);
        RetrofitRequestManager subscriber = new RetrofitRequestManager(this);
        subscriber.setSourceObservable(RetrofitServiceManager.getInstance().requestVerify(params));
        subscriber.setObserverCallback(new ObserverCallback<String[]>() {
            @Override
            public void onSuccess(String[] entity) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "user/info/verify");
                map.put("status", "1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                DialogUtilsV1.closeLoadingDialog();
                CoreRouter.getInstance().loginActivityRegisterTwo(mMobileId, code);
                finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, boolean shouldDispose) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "user/info/verify");
                map.put("status", errorCode);
                map.put("msg", errorMessage);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        subscriber.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run even if no timer was ever created. Clearing the field
        // drops the reference once the timer is cancelled.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        // Finishes on the same event type that registerAccount posts on success.
        if (messageEvent.eventType == EventType.EVENT_LOGIN_REGISTER_SUCCESS) {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "RegisterOneActivity";
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public View initSkinView() {
        return null;
    }

}
