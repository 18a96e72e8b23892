/*
 * Confirms a phone number by SMS code. On creation it reads the number from the "MOBILE" extra,
 * shows it masked, starts the resend countdown and requests a code at once. Each code the
 * password-style input reports is sent, with the access token and the number, through RequestUtil,
 * and the results come back to this activity as its OnHttpCallBack. A BANGDING_MOBILE success
 * stores the returned mobile in UserInfoConfigs, posts EVENT_MY_UPDATE_STUDENT_INFO and closes the
 * screen, while a failure clears the input and toasts the message. Tapping the timer view requests
 * a fresh code, and onDestroy cancels the countdown.
 */
package com.galnerex.my.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.ZFBPasswordView;
import com.example.ui.widget.titleBar.TitleBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.TitleBarUtils;
import unnamed.TrackerFacade;

@Route(path = RouterUrl.MY_ACTIVITY_SETTING_MOBILE_ONE)
public class SettingMobileOneActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
    private TextView                mMobileIdView;
    private TextView                mErrorMsgView;
    private TextView                mTimerView;
    private TitleBar                mTitleBarView;
    private ZFBPasswordView         mZFBFillBlankView;
    private RequestUtil             mRequestUtil;
    private UserInfoConfigs         mUserInfoConfigs;
    /**
     * Only one countdown is kept at a time: startTimer cancels the previous one before replacing
     * it, and onDestroy cancels it and drops the reference.
     */
    private CountsDownTimer         mTimer;
    /**
     * Number from the "MOBILE" extra. It is used unmasked in both the code request and the bind
     * request; only mMobileIdView shows the masked form.
     */
    private String                  mMobileId;
    private String                  mVerifationCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_setting_mobile_one);
        mMobileIdView = findViewById(R.id.mobile_ID);
        mZFBFillBlankView = findViewById(R.id.msg_code);
        mTitleBarView = findViewById(R.id.title_bar);
        mTimerView = findViewById(R.id.timer);
        mErrorMsgView = findViewById(R.id.error_msg);
        // Order matters here. initRequest must set mRequestUtil before any code can be entered,
        // and requestCode runs after initView because it reads mMobileId, which initView fills
        // from the intent.
        initTitle();
        initRequest();
        initView();
        requestCode();
    }

    private void initRequest() {
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        mRequestUtil = RequestUtil.newInstance();
        // Registering this activity as the callback is what routes the bind results to
        // onSuccessful and onFailed below.
        mRequestUtil.mOnHttpCallBack = this;
    }

    private void initTitle() {
        TitleBarUtils.setupTitleBar(this, "绑定手机");
    }

    private void initView() {
        // The countdown starts as soon as the screen opens, before the first code request has
        // answered.
        startTimer();
        String mobile = getIntent().getStringExtra("MOBILE");
        mMobileId = mobile;
        mMobileIdView.setText(convertMobile(mobile));
        // Each code the widget reports goes straight to a bind request. The code is not checked
        // here first.
        mZFBFillBlankView.setInputCallback((code) -> {
            mVerifationCode = code;
            sendCompareVerificationCodeToBangDingMobileRequest(code);
        });
        // Tapping the timer asks for another code. The loading dialog shows again, and the
        // countdown restarts only if that request succeeds.
        mTimerView.setOnClickListener(view -> {
            requestCode();
        });
    }

    private void sendCompareVerificationCodeToBangDingMobileRequest(String verifationCode) {
        mRequestUtil.sendCompareVerificationCodeToBangDingMobileRequest(
            BuildConfigs.getInstance().getAccessToken(), mMobileId, verifationCode);
    }

    private void startTimer() {
        int color = getResources().getColor(R.color.ssound_list_font);
        int topColor = getResources().getColor(R.color.ssound_colorAccent);
        // Cancelling first keeps two countdowns from driving mTimerView at the same time when a
        // resend succeeds.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountsDownTimer(this, mTimerView, color, topColor);
        mTimer.start();
    }

    /**
     * Masks indices 3 through 6, four characters, of any number longer than six characters. For
     * example, 13812345678 becomes 138****5678. Null or empty input is returned as it is, and six
     * characters or fewer are shown unmasked.
     */
    private String convertMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return mobile;
        }
        int size = 6;
        if (mobile.length() > size) {
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < mobile.length(); index++) {
                char c = mobile.charAt(index);
                if (index >= (size - 3) && index <= size) {
                    builder.append('*');
                } else {
                    builder.append(c);
                }
            }
            return builder.toString();
        }
        return mobile;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestType, Object data) {
        // Results of another request type, or data that is not UserInfoData, are ignored, so the
        // screen stays open.
        if (RequestTypeEnum.BANGDING_MOBILE.equals(requestType)) {
            if (data instanceof UserInfoData) {
                UserInfoData userInfoData = (UserInfoData)data;
                // The mobile stored is the one the server returned, not mMobileId.
                mUserInfoConfigs.setMobile(userInfoData.getMobile());
                EventBusManager.MessageEvent messageEvent =
                        new EventBusManager.MessageEvent(EventType.EVENT_MY_UPDATE_STUDENT_INFO);
                EventBusManager.getInstance().post(messageEvent);
                ToastUtils.showShort("绑定成功");
                finish();
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        // Clearing the code boxes lets the user enter the code again, and that entry sends a new
        // bind request.
        mZFBFillBlankView.setText("");
        ToastUtils.showShort(msg);
    }


    //发送验证码
    private void requestCode() {
        // The dialog stays up until one of the two callbacks below closes it.
        DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("mobile", mMobileId);
        // The query carries the number and a fixed "short" value of "1".
        queryMap.put("short", "1");
        RetrofitRequestManager<Integer> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(RetrofitServiceManager.getInstance().requestCode(queryMap));
        manager.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "/user/info/code");
                map.put("status", "1000");
                // Success is logged with the endpoint path and a fixed status of "1000"; failures
                // log the server code and message instead.
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                DialogUtilsV1.closeLoadingDialog();
                // This is the only place a resend restarts the countdown, so each successful
                // request resets it.
                startTimer();
                ToastUtils.showShort("验证码发送成功");
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetWorkError) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "/user/info/code");
                map.put("status", code);
                map.put("msg", msg);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                // On failure the dialog closes and the server message is shown. The countdown is
                // not restarted.
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showShort(msg);
            }
        });
        manager.subscribe();
    }

    @Override
    public String getPageName() {
        return "SettingMobileOneActivity";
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
