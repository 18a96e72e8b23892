/*
 * Collects a mobile number and decides how to start password recovery for it. A number in a valid
 * format is first checked in local storage through MobileNumberHelper. A recorded number whose
 * status is not -1 goes straight to the mobile reset screen. Any other valid number goes through a
 * server bind check, and if it is bound an SMS code is requested, the number is remembered and the
 * same screen opens. mMobileID is the state shared along this chain, and the screen closes itself
 * when the reset-success event arrives.
 */
package com.galnerex.login.ui.forget;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

import unnamed.DialogFactory;
import unnamed.MobileNumberHelper;
import unnamed.StatusBarHelper;
import unnamed.TrackerFacade;

/**
 * 找回密码步骤1
 */
public class BaseFindPasswordActivity extends BaseActivity {


    /**
     * Handed to removeBackground right after lookup so subclasses can restyle it.
     */
    private RelativeLayout rlBackground;
    /**
     * Trimmed number from the latest Next tap; the bind-check request and its success callback
     * read this field, not a local copy.
     */
    private  String 				mMobileID;
    private  EditText 				mEtPsd;
    private  TextView 			    mTvNextStep;
    private  TextView 				mTvNoMobile;
    private  SToolBar 				mSToolBar;
    /**
     * Looked up with the same id as mTvNoMobile; if both refer to one view, the later
     * setOnClickListener in initListener replaces the empty one, so the not-bound dialog is what
     * runs.
     */
    private  TextView 				mNotMobile;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be looked up after setContentView, and initListener needs every field below
        // to be assigned first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_find_password);
        StatusBarHelper.setTransparent(this);
        mSToolBar = (SToolBar) fIb(R.id.id_forget_psd_tool_bar);
        rlBackground = (RelativeLayout)fIb(R.id.rl_background);
        removeBackground(rlBackground);
        mEtPsd = (EditText) fIb(R.id.id_forget_psd_mobile_number);
        mTvNextStep = (TextView) fIb(R.id.id_forget_psd_button);
        mTvNoMobile = (TextView) fIb(R.id.id_forget_psd_no_mobile);
        mNotMobile  = (TextView) fIb(R.id.id_forget_psd_no_mobile);
        initView();
        initListener();
    }

    /**
     * Hook called during onCreate once the layout exists; the base version leaves the background
     * unchanged.
     */
    protected void removeBackground(RelativeLayout relativeLayout){
        //此处为空实现，由子类覆盖
    }

    private void initListener() {
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        mTvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFoundPsd();
            }
        });
        // Paint.setFlags replaces the whole flag set with only the underline flag, so
        // anti-aliasing has to be switched back on in the next step.
        mTvNoMobile.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvNoMobile.getPaint().setAntiAlias(true);
        mTvNoMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

       mNotMobile.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The dialog can be dismissed with back or by touching outside it.
               DialogFactory.createNotBindingDialog(BaseFindPasswordActivity.this)
                       .setMessage(R.string.ssound_txt_dialog_not_binding_phone)
                       .setCancelable(true)
                       .setCanceledOnTouchOutside(true)
                       .create().show();
           }
       });
    }

    private void initTitle() {


    }

        /**
         * 处理密码找回逻辑，手机号正则判断，是否有记录
         */
    private void handleFoundPsd() {
       // The trimmed text is stored in mMobileID even when the format check fails.
       boolean regex =  MobileUtil.isMobile(mMobileID = mEtPsd.getText().toString().trim());
        if(regex){
            // Example: recorded with status 0 routes at once with no network call; recorded with
            // status -1, or not recorded at all, falls through to the server bind check.
            boolean aBoolean = MobileNumberHelper.isMobileRecorded(mMobileID);
            if(aBoolean){
                int mobileStatus = MobileNumberHelper.getMobileStatus(mMobileID);
                if(mobileStatus != -1){
                    CoreRouter.getInstance().loginActivityFindPasswordByMobile(mMobileID);
                }else {
                    requestCheckBindMobile();
                }
            }else {
                requestCheckBindMobile();
            }
        }else {
            // A malformed number only shows a toast; nothing is sent.
            notifyErrorMsg(getString(R.string.ssound_txt_forget_psd_input_normal_mobile_num));
        }
    }

    private void notifyErrorMsg(String errorMsg) {
        ToastUtils.showCenterToast(errorMsg);
    }

    void clickEvent(View view){
        switch (view.getId()){

        }

    }

    //发送验证码
    private void requestCode(String mobile) {
        // The loading dialog stays up until one of the callbacks closes it.
        DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String,String> params = new HashMap<>();
        params.put("mobile",mobile);
        params.put("short","1");
        RetrofitRequestManager<Integer> manager = new RetrofitRequestManager<Integer>(this);
        manager.setSourceObservable(RetrofitServiceManager.getInstance().requestCode(params));
        manager.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer Integer) {
                // Analytics payload; a success is always reported with status "1000" for this
                // endpoint.
                HashMap<String, String> ocstatus = new HashMap<>();
                ocstatus.clear();
                ocstatus.put("url","user/info/code");
                ocstatus.put("status","1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",ocstatus);
                DialogUtilsV1.closeLoadingDialog();
                // The number is stored through MobileNumberHelper before routing; the next screen
                // calls isMobileRecorded on this number to choose between a fresh countdown and
                // setCurrentCount.
                MobileNumberHelper.rememberMobile(mobile).commit();
                CoreRouter.getInstance().loginActivityFindPasswordByMobile(mobile);
            }

            @Override
            public void onFailure(String status, String error, boolean netError) {
                HashMap<String, String> ocstatus = new HashMap<>();
                ocstatus.clear();
                ocstatus.put("url","user/info/code");
                ocstatus.put("status", status);
                ocstatus.put("msg", error);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",ocstatus);
                // The response is always tracked, but the UI is left alone once the activity is
                // finishing.
                if(isFinishing()){
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
                notifyErrorMsg(error);
            }
        });
        manager.subscribe();

    }


    //检查手机是否存在
    private void requestCheckBindMobile(){
        // First request in a chain of two; each request shows and closes its own loading dialog.
        DialogUtilsV1.showLoadingDialog(this, "请稍后...");
        Map<String,String> params = new HashMap<>();
        params.put("mobile",mMobileID);
        RetrofitRequestManager<CheckBindMobileEntity> manager = new RetrofitRequestManager<CheckBindMobileEntity>(this);
        manager.setSourceObservable(RetrofitServiceManager.getInstance().requestCheckBindMobile(params));
        manager.setObserverCallback(new ObserverCallback<CheckBindMobileEntity>() {
            @Override
            public void onSuccess(CheckBindMobileEntity checkBindMobileEntity) {
                HashMap<String, String> ocstatus = new HashMap<>();
                ocstatus.put("url","/user/account/checkbindphone");
                ocstatus.put("status","1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",ocstatus);
                if(isFinishing()){
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
                // Only isUsed == 1 counts as bound and leads to requestCode; any other value shows
                // the "not exist" message.
                if(checkBindMobileEntity.isUsed == 1){
                    //手机号存在
                    requestCode(mMobileID);
                }else {
                    notifyErrorMsg(getString(R.string.ssound_txt_forget_psd_mobile_num_not_exist));
                }

            }

            @Override
            public void onFailure(String status, String error, boolean netError) {
                HashMap<String, String> ocstatus = new HashMap<>();
                ocstatus.put("url","/user/account/checkbindphone");
                ocstatus.put("status", status);
                ocstatus.put("msg", error);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",ocstatus);
                if(isFinishing()){
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
                notifyErrorMsg(error);
            }
        });
        manager.subscribe();
    }





    @Override
    public String getPageName() {
        return "FindPasswordActivity";
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    private void initView() {

    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // Posted by FindPasswordByMobileActivity after a successful reset, so this first step
        // closes along with the second.
        switch (event.eventType) {
            case EventType.EVENT_LOGIN_RESET_PASSWORD_SUCCESS:
                finish();
                break;
            default:
                break;
        }
    }
}
