/*
 * Second recovery step for a number passed in the "MOBILE" extra. The user can resend the SMS
 * code, enter a 4-digit code and a new password. The code is verified by the server first, and
 * only then is the password length checked and a reset sent through RequestUtil. The outcome comes
 * back through the OnHttpCallBack methods on this activity. A successful reset posts a
 * reset-success event, which closes both recovery screens, and a register-success event carrying
 * the number and the password, then finishes.
 */
package com.galnerex.login.ui.forget;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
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
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.core.network.RetrofitServiceManager;
import com.galnerex.login.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.MobileNumberHelper;
import unnamed.StatusBarHelper;
import unnamed.TitleBarUtils;
import unnamed.TrackerFacade;

/**
 * 使用手机号找回密码流程
 */
@Route(path = RouterUrl.LOGIN_ACTIVITY_FIND_PASSWORD_BY_MOBILE)
public class FindPasswordByMobileActivity extends BaseActivity implements RequestUtil.OnHttpCallBack{

    /**
     * Read from the intent extra "MOBILE" in initView; null if the extra is missing.
     */
    private  String mMobileId;
    private  SEditTextLayout mSEtVeryCode;
    private  SEditTextLayout mSEtPsd;
    private TextView 			mTvNextStep;
    private CountsDownTimer 	mTimer;

    private TextView 				mTvTips;
    /**
     * Right-hand view of the code field; requestCode restarts its countdown after each successful
     * resend.
     */
    private CountdownView mCountView;
    private  SToolBar 				mSToolBar;

    /**
     * Sends the final reset request; results arrive in onSuccessful or onFailed because this
     * activity is its mOnHttpCallBack.
     */
    private RequestUtil			    mRequestUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the password screen is excluded from screenshots and
        // non-secure displays from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.ssound_activity_find_password_by_mobile);
        StatusBarHelper.setTransparent(this);
        // initListener attaches to fields that initView assigns. mRequestUtil is created
        // afterwards; submit reaches it only after a network verify response, by which time it has
        // been assigned.
        initView();
        initListener();
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    private void initListener() {
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right side of the code field triggers a resend, not the first send.
        mSEtVeryCode.setRightClickListener(new SEditTextLayout.OnRightClickListener() {
            @Override
            public void onClickRight(View v) {
                requestCode();
            }
        });
        //密码是否显示点击事件
        mSEtPsd.setRightClickListener(new SEditTextLayout.OnRightClickListener() {
            @Override
            public void onClickRight(View v) {
                mSEtPsd.togglePasswordVisibility();
            }
        });
        //点击提交按钮
        mTvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mSEtVeryCode.getEditText();
                // An empty code is rejected here, before requestVerify applies its length check.
                if(TextUtils.isEmpty(code)){
                    ToastUtils.showCenterToast(R.string.ssound_txt_forget_psd_mobile_register_code_empty);
                    return;
                }
                //点击提交按钮，请求验证
                requestVerify(code);
            }
        });
    }

    private void initTitle() {
        TitleBarUtils.setupTitleBar(this, "忘记密码");
    }


    private void initView() {

        // Used for the hint text, the countdown and every request on this screen.
        mMobileId = getIntent().getStringExtra("MOBILE");
        mSToolBar = (SToolBar) fIb(R.id.id_find_psd_mobile_tool_bar);
        mTvTips = (TextView) fIb(R.id.id_find_psd_mobile_tv_msg_send);
        mTvTips.setText(getString(R.string.ssound_txt_send_mobile_code,mMobileId));

        mSEtVeryCode = (SEditTextLayout) fIb(R.id.id_find_psd_mobile_code);
        mSEtVeryCode.setEtInputType(InputType.TYPE_CLASS_NUMBER);
        mCountView = (CountdownView) mSEtVeryCode.getRightView();
        View rightView = mSEtVeryCode.getRightView();
        // A fresh countdown starts only for a number MobileNumberHelper has no record of; a
        // recorded number goes through setCurrentCount instead.
        if(rightView != null && rightView instanceof CountdownView){
            mCountView = (CountdownView) rightView;
            mCountView.setMobile(mMobileId);
            boolean mobileRecorded = MobileNumberHelper.isMobileRecorded(mMobileId);
            if(!mobileRecorded){
                mCountView.startCountdown();
            }else {
                mCountView.setCurrentCount(mMobileId);
            }
        }
        mSEtPsd = (SEditTextLayout) fIb(R.id.id_find_psd_mobile);
        mTvNextStep = (TextView) fIb(R.id.id_find_psd_mobile_input_ok);
        // The 4-character limit matches the exact-length check in requestVerify.
        mSEtVeryCode.setEtMaxLength(4);

    }
    /**
     * 请求重新发送验证码
     */
    private void requestCode() {
        // Sends the same parameters as the first step's code request, including "short" set to
        // "1".
        DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String,String> params = new HashMap<>();
        params.put("mobile",mMobileId);
        params.put("short","1");
        RetrofitRequestManager<Integer> manager = new RetrofitRequestManager<Integer>(this);
        manager.setSourceObservable(RetrofitServiceManager.getInstance().requestCode(params));
        manager.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer Integer) {
                HashMap<String, String> ocstatus = new HashMap<>();
                ocstatus.put("url","user/info/code");
                ocstatus.put("status","1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",ocstatus);
                if(isFinishing()){
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
                // The countdown restarts only after the server confirms the resend; a failure
                // leaves it as it was.
                mCountView.startCountdown();
                mTvTips.setText(getString(R.string.ssound_txt_send_mobile_code,mMobileId));
            }

            @Override
            public void onFailure(String status, String error, boolean netError) {
                HashMap<String, String> ocstatus = new HashMap<>();
                ocstatus.put("url","user/info/code");
                ocstatus.put("status", status);
                ocstatus.put("msg", error);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",ocstatus);
                if(isFinishing()){
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showCenterToast(error);
            }
        });
        manager.subscribe();
    }
    /**
     * 请求校验
     */
    private void requestVerify(final String vrificationCode) {
        // The code must be exactly 4 characters: "123" shows an error toast and no request is
        // made.
        if(vrificationCode.length() != 4){
            ToastUtils.showCenterToast(R.string.ssound_txt_register_error_code);
            return;
        }
        DialogUtilsV1.showLoadingDialog(this, "正在验证，请稍后...");
        Map<String,String> params = new HashMap<>();
        params.put("mobile",mMobileId);
        params.put("verifycode",vrificationCode);
        RetrofitRequestManager<String[]> manager = new RetrofitRequestManager<String[]>(this);
        manager.setSourceObservable(RetrofitServiceManager.getInstance().requestVerify(params));
        manager.setObserverCallback(new ObserverCallback<String[]>() {
            @Override
            public void onSuccess(String[] strings) {
                HashMap<String, String> ocstatus = new HashMap<>();
                ocstatus.put("url","user/info/verify");
                ocstatus.put("status","1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",ocstatus);
                if(isFinishing()){
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
                // The code the server accepted is carried into the reset request. A password that
                // fails the length check after this point needs another submit, which verifies the
                // code again.
                handleResetPsd(vrificationCode);
            }

            @Override
            public void onFailure(String status, String error, boolean netError) {
                HashMap<String, String> ocstatus = new HashMap<>();
                ocstatus.put("url","user/info/verify");
                ocstatus.put("status", status);
                ocstatus.put("msg", error);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",ocstatus);
                if(isFinishing()){
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showCenterToast(error);
            }
        });
        manager.subscribe();
    }
    //校验新密码长度后提交重置密码请求
    private void handleResetPsd(String verifyCode) {
        String psd = mSEtPsd.getEditText();
        // Accepts 6 to 16 characters inclusive: 5 is rejected, 6 and 16 pass, 17 is rejected.
        if(psd.length() > 16 || psd.length() < 6){
            ToastUtils.showCenterToast(R.string.ssound_txt_input_psd_normal);
            return;
        }
        // No value is returned; the result comes back asynchronously through onSuccessful or
        // onFailed.
        mRequestUtil.sendRetPasswordRequest("","",mMobileId,verifyCode,psd,psd,"forgetPassword");
    }

    @Override
    public String getPageName() {
        return "FindPasswordByMobileActivity";
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer only when one was set, then clears the reference.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // This activity also receives the event it posts itself in onSuccessful, so finish can
            // be reached twice.
            case EventType.EVENT_LOGIN_RESET_PASSWORD_SUCCESS:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(String msg) {
        // Failure messages are dropped once the activity is finishing.
        if(isFinishing()){
            return;
        }
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestType, Object object) {
        // Only RESET_FIND_PASSWORD results are handled; any other request type is ignored here.
        if (RequestTypeEnum.RESET_FIND_PASSWORD == requestType) {
            ToastUtils.showShort(this, R.string.ssound_txt_psd_reset_success);
            // The reset-success event closes BaseFindPasswordActivity as well as this screen.
            EventBusManager.getInstance().post(
                    new EventBusManager.MessageEvent(EventType.EVENT_LOGIN_RESET_PASSWORD_SUCCESS));
            // Carries the number and the new password as currently typed, read again from the
            // field at this moment.
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                    EventType.EVENT_LOGIN_REGISTER_SUCCESS,mMobileId,mSEtPsd.getEditText()));
            finish();
        }
    }
}
