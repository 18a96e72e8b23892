/*
 * Lets the user enter a phone number, request a verification code for it, and then submit a
 * 4-digit code to bind that number to the account. onCreate finds the views, wires the click
 * listeners and registers this activity as the RequestUtil callback. A tap on the countdown view
 * validates the number, stores it in mMobileNum and sends the code request; only on success does
 * the countdown start. A tap on submit validates the code and sends it together with the stored
 * number, and the answer returns through onSuccessful or onFailed.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.ui.widget.countview.CountdownView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.StatusBarHelper;
import unnamed.TrackerFacade;

/**
 * 修改手机号未绑定手机--确认手机号与确认验证码
 */

public class SettingUpdateMobileNextActivity extends BaseActivity implements View.OnClickListener, RequestUtil
        .OnHttpCallBack {
    /**
     * Toolbar whose left button goes back and whose centre title may be replaced in initView.
     */
    private SToolBar mSToolBar;
    private EditText mEtViewPhoneNum;
    private EditText mEtCode;
    private CountdownView mCountdownView;
    private View mViewSubmit;
    private UserInfoConfigs mUserInfoConfigs;
    /**
     * Number last accepted by checkMobileNum, i.e. the one the code was requested for; the bind
     * request sends this value, not whatever the field holds at submit time.
     */
    private String mMobileNum;
    /**
     * Old-style request helper whose results come back to this activity's onSuccessful/onFailed
     * once initRequest has set the callback.
     */
    private RequestUtil mRequestUtil;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_setting_update_mobile_next);
        StatusBarHelper.applyStatusBar(this);
        initView();
        initListener();
        initRequest();
    }

    /**
     * Sets the callback field directly, so bind results are delivered only to this activity
     * instance.
     */
    private void initRequest() {
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    private void initListener() {
        mCountdownView.setOnClickListener(this);
        mViewSubmit.setOnClickListener(this);
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mSToolBar = (SToolBar) fIb(R.id.id_setting_binding_tool_bar);
        mEtViewPhoneNum = (EditText) fIb(R.id.id_binding_phone_number);
        mEtCode = (EditText) fIb(R.id.id_binding_phone_verify_code);
        mCountdownView = (CountdownView) fIb(R.id.id_binding_phone_ask_code);
        mViewSubmit = fIb(R.id.id_binding_phone_next_step);
        Bundle extras = getIntent().getExtras();
        // Without extras, or with an empty "MOBILE" string, the toolbar switches to the bind-phone
        // title; otherwise the layout's own title stays.
        if (extras == null || TextUtils.isEmpty(extras.getString("MOBILE"))) {
            mSToolBar.setCenterTxt(R.string.ssound_txt_setting_bind_phone_title_2);
        }
    }

    /**
     * Sends the code request through Retrofit under a blocking loading dialog that both callbacks
     * close.
     */
    private void requestCode(final String mobileNum) {
        DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> request = new HashMap<>();
        request.put("mobile", mobileNum);
        request.put("short", "1");
        RetrofitRequestManager<Integer> integerRetrofitRequestManager = new RetrofitRequestManager<>(this);
        integerRetrofitRequestManager.setSourceObservable(RetrofitServiceManager.getInstance().requestCode(request));
        ObserverCallback<Integer> integerObserverCallback = new ObserverCallback<Integer>() {
            @Override public void onSuccess(Integer integer) {
                HashMap<String, String> contentMap = new HashMap<>();
                contentMap.put("url", "/user/info/code");
                contentMap.put("status", "1000");
                // Reports the response to the tracker: success is logged with a fixed status
                // "1000", failure with the server's code and message.
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", contentMap);
                DialogUtilsV1.closeLoadingDialog();
                // The countdown view is given the number before it starts, so it is tied to the
                // number the code was sent to.
                mCountdownView.setMobile(mobileNum);
                mCountdownView.startCountdown();
            }

            @Override public void onFailure(String code, String msg, boolean emptyItem) {
                HashMap<String, String> contentMap = new HashMap<>();
                contentMap.put("url", "/user/info/code");
                contentMap.put("status", code);
                contentMap.put("msg", msg);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", contentMap);
                DialogUtilsV1.closeLoadingDialog();
                // On failure no countdown starts, so the user can tap again at once.
                ToastUtils.showShort(msg);
            }
        };
        integerRetrofitRequestManager.setObserverCallback(integerObserverCallback);
        integerRetrofitRequestManager.subscribe();
    }

    /**
     * Dispatches on view id, because one listener serves both the countdown view and the submit
     * view.
     */
    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_binding_phone_ask_code) {
            // Trimmed before checking, so surrounding spaces do not fail MobileUtil.isMobile.
            String mobile = mEtViewPhoneNum.getText().toString().trim();
            if (checkMobileNum(mobile)) {
                requestCode(mobile);
            }
        } else if (id == R.id.id_binding_phone_next_step) {
            String code = mEtCode.getText().toString().trim();
            if (checkVerifyCode(code)) {
                sendCompareVerificationCodeToBangDingMobileRequest(code);
            }
        }
    }

    /**
     * 检测验证码
     */
    private boolean checkVerifyCode(String code) {
        if (TextUtils.isEmpty(code)) {
            notifyErrorMsg(R.string.ssound_txt_update_mobile_input_verify_code);
            return false;
        } else if (code.length() != 4) {
            notifyErrorMsg(R.string.ssound_txt_update_mobile_input_error_verify_code);
            return false;
        }
        return true;
    }

    /**
     * 和后台对比验证码
     */
    private void sendCompareVerificationCodeToBangDingMobileRequest(String code) {
        // Sends the access token, the number stored at code-request time and the entered code; the
        // reply arrives in onSuccessful as BANGDING_MOBILE.
        mRequestUtil.sendCompareVerificationCodeToBangDingMobileRequest(BuildConfigs.getInstance().getAccessToken(),
                mMobileNum, code);
    }


    /**
     * 检测手机号
     */
    private boolean checkMobileNum(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            notifyErrorMsg(R.string.ssound_txt_setting_mobile_empty);
            return false;
        }
        if (!MobileUtil.isMobile(phoneNumber)) {
            notifyErrorMsg(R.string.ssound_txt_setting_mobile_not);
            return false;
        }
        // A side effect of validation: only a number that passes both checks replaces mMobileNum.
        mMobileNum = phoneNumber;
        return true;

    }

    private void notifyErrorMsg(int text) {
        ToastUtils.show(this, text);
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object result) {
        // Other request types are ignored, and a result that is not UserInfoData leaves the screen
        // open with no message.
        if (RequestTypeEnum.BANGDING_MOBILE.equals(requestTypeEnum)) {
            if (result instanceof UserInfoData) {
                UserInfoData data = (UserInfoData) result;
                // Stores the number the server returns, then posts an event so listening screens
                // refresh the user info before this one closes.
                mUserInfoConfigs.setMobile(data.getMobile());
                EventBusManager.getInstance().post(
                        new EventBusManager.MessageEvent(EventType.EVENT_MY_UPDATE_STUDENT_INFO));
                ToastUtils.showShort(getString(R.string.ssound_txt_mobile_update_success));
                finish();
            }

        }
    }

    @Override
    public void onFailed(String info) {
        // Shows the failure text as given; the screen stays open for another try.
        ToastUtils.showShort(info);
    }

    @Override public String getPageName() {
        return "SettingUpdateMobileNextActivity";
    }

    @Override public View initSkinView() {
        return null;
    }

    @Override public boolean isStateColor() {
        return false;
    }
}
