package com.galnerex.my.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;
import com.galnerex.my.entity.CheckBindMobileEntity;
import com.galnerex.caidou.utils.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.StatusBarHelper;
import unnamed.TrackerFacade;

/**
 * 类功能: 更新手机号第一步，需要在当前页面输入新号码
 */
@Route(path = RouterUrl.MY_ACTIVITY_SETTING_MOBILE)
public class SettingUpdateMobileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key shared by getBundle and initData. Building the start bundle with getBundle keeps
     * the two in step.
     */
    public final static String TAG_MOBILE_NUMBER             = "mobile_number";

    private EditText mEtMobileView;
    private TextView mErrorMsgView;
    /**
     * Current bound number. It is only shown, masked, in the title and is never sent in a request.
     */
    private String   mMobileNumber;

    /**
     * 转换成bundle
     *
     * @param mobile 手机号码
     * @return Bundle
     */
    public static Bundle getBundle(String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString(TAG_MOBILE_NUMBER, mobile);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_setting_update_mobile);
        StatusBarHelper.setupStatusBar(this);
        // initData must run before initView, which formats mMobileNumber into the title.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        // An empty extra becomes "", and a missing intent leaves the field null. In both cases the
        // fallback below fills it from UserInfoConfigs.
        if (intent != null) {
            mMobileNumber = intent.getStringExtra(TAG_MOBILE_NUMBER);//首先获取具体相应的手机号码
            if (TextUtils.isEmpty(mMobileNumber)) {
                mMobileNumber = "";
            }
        }
        if (TextUtils.isEmpty(mMobileNumber)) {
            mMobileNumber = UserInfoConfigs.getInstance().getMobile();
        }
    }

    /**
     * Masks indices 3 through 6 of numbers longer than six characters. For example, 13812345678
     * becomes 138****5678. Empty or null input is returned as it is, and six characters or fewer
     * stay unmasked.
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

    private void initListener() {
        findViewById(R.id.id_update_mobile_next_step).setOnClickListener(this);
        SToolBar sToolBar = findViewById(R.id.id_update_mobile_tool_bar);
        sToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        TextView textView = this.findViewById(R.id.id_update_mobile_title);
        // The string resource takes one argument, the masked current number, for example
        // 138****5678.
        textView.setText(getResources().getString(R.string.ssound_txt_setting_input_mobile_number,
            convertMobile(mMobileNumber)));//原始字符串带参数格式化，获取字符串资源
        mEtMobileView = this.findViewById(R.id.id_update_mobile_new_number);
        mErrorMsgView = this.findViewById(R.id.id_update_mobile_error_msg);

        // Only the length is capped here; the number format is checked later by
        // MobileUtil.isMobile.
        mEtMobileView.setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(11)
        });//最多输入11位数字

    }

    @Override
    public void onClick(View v) {
        // Only the Next button is registered with this listener, so other ids fall through and do
        // nothing.
        if (v.getId() == R.id.id_update_mobile_next_step) {
            onClickNext();
        }

    }

    private void onClickNext() {
        String mobile = mEtMobileView.getText()
            .toString()
            .trim();
        // The server is called only after local validation passes, so an empty or malformed number
        // never sends a request.
        if (checkMobileNum(mobile)) {
            requestCheckInputMobile(mobile);
        }
    }

    /**
     * The typed number, not mMobileNumber, is handed on under the "MOBILE" key.
     */
    private void jumpToNextStep(String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("MOBILE", mobile);
        ActivityUtil.startActivityWithFinish(this, SettingUpdateMobileNextActivity.class,
            bundle);
    }

    /**
     * Returns true only for a non-empty value that MobileUtil accepts. An empty value shows the
     * empty message inline. A malformed value hides the inline view and shows a centred toast
     * instead, so only one kind of feedback is visible.
     */
    private boolean checkMobileNum(String mobileNum) {
        boolean valid = false;
        boolean empty = TextUtils.isEmpty(mobileNum);
        if (empty) {
            notifyErrorMsg(R.string.ssound_txt_setting_mobile_empty);
        } else {
            boolean mobile = MobileUtil.isMobile(mobileNum);
            if (!mobile) {
                mErrorMsgView.setVisibility(View.INVISIBLE);
                ToastUtils.showCenterToast(R.string.ssound_txt_setting_mobile_not);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Sets the text before making the view visible, so a stale message is never shown on its own.
     */
    private void notifyErrorMsg(int errorStrResId) {
        mErrorMsgView.setText(errorStrResId);
        if (mErrorMsgView.getVisibility() != View.VISIBLE) {
            mErrorMsgView.setVisibility(View.VISIBLE);
        }
    }

    private void requestCheckInputMobile(String mobileNum) {
        // The dialog blocks further taps until one of the callbacks below closes it.
        DialogUtilsV1.showLoadingDialog(this, "请稍后...");
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("mobile", mobileNum);
        // The access token is sent together with the typed number in the query map.
        queryMap.put("access-token", BuildConfigs.getInstance().getAccessToken());
        RetrofitRequestManager<Boolean> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(RetrofitServiceManager.getInstance().requestCheckUserPhoneNumber(queryMap));
        manager.setObserverCallback(new ObserverCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "/user/account/checkbindphone");
                map.put("status", "1000");
                // Success is logged with the endpoint path and a fixed status of "1000", whatever
                // the Boolean result is.
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                DialogUtilsV1.closeLoadingDialog();
                // Only a true result (the number is the bound one) moves on with the number the
                // user typed; otherwise the user stays here with the not-match message.
                if (Boolean.TRUE.equals(data)) {
                    jumpToNextStep(mobileNum);
                } else {
                    notifyErrorMsg(R.string.ssound_txt_setting_mobile_not_match);
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetWorkError) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "/user/account/checkbindphone");
                map.put("status", code);
                map.put("msg", msg);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                // On failure the dialog closes and the event is logged, but no message is shown
                // and the user stays on this screen with the input kept.
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        manager.subscribe();
    }


    private void requestCheckBindMobile(String mobileNum) {
        DialogUtilsV1.showLoadingDialog(this, "请稍后...");
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("mobile", mobileNum);
        RetrofitRequestManager<CheckBindMobileEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(RetrofitServiceManager.getInstance().requestCheckBindMobile(queryMap));
        manager.setObserverCallback(new ObserverCallback<CheckBindMobileEntity>() {
            @Override
            public void onSuccess(CheckBindMobileEntity data) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "/user/info/checkbindmobile");
                map.put("status", "1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                DialogUtilsV1.closeLoadingDialog();
                if (data.isUsed == 0) {//说明该手机号码没有被使用
                    mErrorMsgView.setVisibility(View.INVISIBLE);
                    jumpToNextStep(mobileNum);
                } else {//说明改号码已经被使用
                    mErrorMsgView.setVisibility(View.VISIBLE);
                    mErrorMsgView.setText(R.string.ssound_txt_setting_mobile_registered);
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetWorkError) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "/user/info/checkbindmobile");
                map.put("status", code);
                map.put("msg", msg);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                DialogUtilsV1.closeLoadingDialog();
                mErrorMsgView.setVisibility(View.VISIBLE);
                mErrorMsgView.setText(msg);
            }
        });
        manager.subscribe();
    }

    @Override
    public String getPageName() {
        return "SettingUpdateMobileActivity";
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
