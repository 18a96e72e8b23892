package com.galnerex.login.ui.regist;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.core.network.RetrofitServiceManager;
import com.galnerex.entity.CheckBindMobileEntity;
import com.galnerex.login.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.HashMap;
import java.util.Map;

import unnamed.MobileNumberHelper;
import unnamed.StatusBarHelper;
import unnamed.TrackerFacade;

/**
 * First registration step. It takes a mobile number, checks with the server that it is not yet
 * bound, requests an SMS code and then routes to RegisterOneActivity through CoreRouter.
 */
@Route(path = RouterUrl.LOGIN_ACTIVITY_REGISTER)
public class RegisterActivity extends BaseActivity {

    private SToolBar mSToolBar;
    private EditText mEtNum;
    private String mMobileId;
    private TextView mTvBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_layout_register);
        StatusBarHelper.applyTo(this);
        initView();
        initListener();
    }

    private void initView() {
        mSToolBar = (SToolBar) fIb(R.id.id_register_tool_bar);
        mTvBtn = (TextView) fIb(R.id.id_register_button);
        mEtNum = (EditText) fIb(R.id.id_register_mobile_number);
    }

    private void initListener() {
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleRegister();
            }
        });
    }

    /**
     * The number is trimmed before any check. The empty check runs first so the empty and
     * invalid-format cases show different toasts.
     */
    private void handleRegister() {
        mMobileId = mEtNum.getText().toString().trim();
        if (TextUtils.isEmpty(mMobileId)) {
            ToastUtils.showCenterToast(R.string.ssound_txt_tips_empty_mobile);
            return;
        }

        Boolean isMobile = com.ixnevel.corelib.utils.MobileUtil.isMobile(mMobileId);
        if (!isMobile) {
            ToastUtils.showCenterToast(R.string.ssound_no_mobile);
            return;
        }

        // 如果验证码已经发送
        if (MobileNumberHelper.isRecorded(mMobileId)) {
            // A recorded number with an index other than -1 goes straight to the next screen with
            // no network call. A recorded number with index -1 is treated like one never recorded.
            if (MobileNumberHelper.getRecordIndex(mMobileId) != -1) {
                CoreRouter.getInstance().loginActivityRegisterOne(mMobileId);
            } else {
                requestCheckBindMobile();
            }
        } else {
            requestCheckBindMobile();
        }

    }

    /**
     * Requests an SMS code for mMobileId and, on success, opens RegisterOneActivity. On failure
     * the loading dialog is closed, the event is tracked and the error message is shown in a toast
     * while the user stays on this screen.
     */
    public void requestSendCode() {
        DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mMobileId);
        params.put("short", "1");
        RetrofitRequestManager subscriber = new RetrofitRequestManager(this);
        subscriber.setSourceObservable(RetrofitServiceManager.getInstance().requestCode(params));
        subscriber.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer entity) {
                HashMap<String, String> data = new HashMap<>();
                data.put("url", "user/info/code");
                data.put("status", "1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", data);
                DialogUtilsV1.closeLoadingDialog();
                // The number is recorded and committed before routing. RegisterOneActivity checks
                // isRecorded on entry to decide whether to start a new countdown or resume the
                // existing one.
                MobileNumberHelper.saveRecord(mMobileId).commit();
                CoreRouter.getInstance().loginActivityRegisterOne(mMobileId);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, boolean shouldDispose) {
                HashMap<String, String> data = new HashMap<>();
                data.put("url", "user/info/code");
                data.put("status", errorCode);
                data.put("msg", errorMessage);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", data);
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.show(errorMessage);
            }
        });
        subscriber.subscribe();
    }

    /**
     * Asks the server whether mMobileId is already bound. A code is sent only when isUsed is 0 and
     * the number is not recorded with an index other than -1. For a recorded number with a valid
     * index, nothing follows after the dialog closes.
     */
    private void requestCheckBindMobile() {
        DialogUtilsV1.showLoadingDialog(this, "请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mMobileId);
        RetrofitRequestManager subscriber = new RetrofitRequestManager(this);
        subscriber.setSourceObservable(RetrofitServiceManager.getInstance().requestCheckBindMobile(map));
        subscriber.setObserverCallback(new ObserverCallback<CheckBindMobileEntity>() {
            @Override
            public void onSuccess(CheckBindMobileEntity data) {
                // Tracking payload shared by every request on these screens: the endpoint path,
                // and either status "1000" on success or the server error code and message on
                // failure.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.clear();
                hashMap.put("url", "/user/account/checkbindphone");
                hashMap.put("status", "1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", hashMap);
                DialogUtilsV1.closeLoadingDialog();
                if (data.isUsed == 0) {
                    if (MobileNumberHelper.isRecorded(mMobileId)) {
                        if (MobileNumberHelper.getRecordIndex(mMobileId) == -1) {
                            requestSendCode();
                        }
                    } else {
                        requestSendCode();
                    }
                } else {
                    // Any nonzero isUsed counts as already registered.
                    ToastUtils.showCenterToast(R.string.ssound_txt_mobile_num_registered);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, boolean shouldDispose) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.clear();
                hashMap.put("url", "/user/account/checkbindphone");
                hashMap.put("status", errorCode);
                hashMap.put("msg", errorMessage);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", hashMap);
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.show(errorMessage);
            }
        });
        subscriber.subscribe();
    }

    /**
     * Event type 40000100 is posted by both later steps after a successful registration. Finishing
     * here removes this screen from the back stack once sign-up completes.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        if (messageEvent.eventType == EventType.EVENT_LOGIN_REGISTER_SUCCESS) {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "RegisterActivity";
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
