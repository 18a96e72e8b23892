package com.galnerex.my.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.titleBar.TitleBar;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.ButtonStyler;
import unnamed.StatusBarHelper;

@Route(path = RouterUrl.MY_ACTIVITY_SETTING_NAME)
public class SettingNameActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
    private TextView        mNameView;
    private TextView        mErrorMsgView;
    private TextView        mModifyNameView;
    private RequestUtil     mRequestUtil;
    private SToolBar        mSToolBar;

    private UserInfoConfigs mUserInfoConfigs;                   // 记录用户数据
    /**
     * Read once in onCreate and only ever compared with "AppHomeActivity". A null value is handled
     * like any other value.
     */
    private String          mFromActivityType;//来自哪个activity


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setupStatusBar(this);
        setContentView(R.layout.ssound_activity_setting_name);
        mFromActivityType = getIntent().getStringExtra("FromActivity");//来自哪个activity
        mNameView = (TextView)findViewById(R.id.name);
        mErrorMsgView = (TextView)findViewById(R.id.error_msg);
        mModifyNameView = (TextView)findViewById(R.id.tv_modify_name);
        mSToolBar = fIb(R.id.id_setting_name_tool_bar);
        // The toolbar arrow calls onBackPressed directly, so it does not go through the
        // AppHomeActivity check in onKeyDown.
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ButtonStyler.getInstance().applyDefaultStyle(this, mModifyNameView);
        setListener();
        // Clicks can only arrive after onCreate returns, so mRequestUtil and mUserInfoConfigs are
        // set before the listener uses them, even though initRequest runs after setListener.
        initRequest();

    }

    private void setListener() {
        mModifyNameView.setOnClickListener((v) -> {
            // The error view is hidden first so that a message from an earlier attempt does not
            // linger once the new input passes.
            mErrorMsgView.setVisibility(View.INVISIBLE);
            String nickName = mNameView.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                mErrorMsgView.setVisibility(View.VISIBLE);
                mErrorMsgView.setText("姓名不能为空");
                return;
            }
            // The length is that of the trimmed String, so each Chinese character counts as one.
            // "李" (1) is rejected, "李明" (2) passes, and any 13-character name is rejected.
            if (nickName.length() < 2 ||
                    nickName.length() > 12) {
                mErrorMsgView.setVisibility(View.VISIBLE);
                mErrorMsgView.setText("姓名长度错误，最大长度为6个汉字或12个英文字符");
                return;
            }
            // The name is sent with the access token and the user id from UserInfoConfigs; the
            // result arrives in onSuccessful or onFailed.
            mRequestUtil.sendMdifyNameRequest(BuildConfigs.getInstance()
                .getAccessToken(), mUserInfoConfigs.getUserId(), nickName);
        });
    }

    private void initTitle() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.ssound_colorToolbarBackground));
        titleBar.setLeftTextColor(ContextCompat.getColor(this, R.color.ssound_colorToolbarTitle));
        titleBar.setLeftImageResource(R.drawable.ssound_ic_back);
        titleBar.setTitle("修改姓名");
        titleBar.setTitleColor(ContextCompat.getColor(this, R.color.ssound_colorToolbarTitle));
        titleBar.setSubTitleColor(ContextCompat.getColor(this, R.color.ssound_colorToolbarTitle));
        titleBar.setDividerColor(Color.GRAY);
        titleBar.setLeftClickListener((view) -> {
            if (mFromActivityType != null &&
                mFromActivityType.equals("AppHomeActivity")) {

            } else {
                finish();
            }
        });
    }

    private void initRequest() {
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    //请求成功
    @Override
    public void onSuccessful(RequestTypeEnum type, Object data) {
        // The success toast is shown for any successful result, before the type and data checks.
        ToastUtils.showShort("修改成功");
        if (type.equals(RequestTypeEnum.MODIFY_NAME) && (data instanceof UserInfoData)) {
            UserInfoData uid = (UserInfoData)data;
            //昵称修改成功的时候
            if (uid != null) {
                // The name stored is the server's truename, so any normalisation done by the
                // server is kept.
                mUserInfoConfigs.setTrueName(uid.getTruename());
                EventBusManager.MessageEvent messageEvent =
                        new EventBusManager.MessageEvent(EventType.EVENT_MY_UPDATE_STUDENT_INFO);

                EventBusManager.getInstance().post(messageEvent);
                EventBusManager.MessageEvent messageEventHome =
                        new EventBusManager.MessageEvent(EventType.EVENT_MY_UPDATE_MY_FRAGMENT);
                // Two events go out: one for the student info and one for the My fragment.
                EventBusManager.getInstance().post(messageEventHome);

                // The profile reload is what closes the screen on success; this method itself
                // leaves it open.
                getUserInfoResquest();
            }
        }
    }

    private void getUserInfoResquest() {
        Map<String, String> pathParam = new HashMap<>();
        // The access token travels in the map handed to requestUserInfo.
        pathParam.put("access-token", BuildConfigs.getInstance().getAccessToken());
        RetrofitRequestManager<UserInfoSettingEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(RetrofitServiceManager.getInstance().requestUserInfo(pathParam));
        manager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity userInfoSettingEntity) {
                // Both the VIP flag and the name are overwritten from the fresh profile, and the
                // name is then announced with EVENT_MY_UPDATE_STUDENT_NAME.
                mUserInfoConfigs.setIsVip(userInfoSettingEntity.isVip);
                mUserInfoConfigs.setTrueName(userInfoSettingEntity.truename);
                EventBusManager.MessageEvent messageEventHome =
                        new EventBusManager.MessageEvent(EventType.EVENT_MY_UPDATE_STUDENT_NAME);
                EventBusManager.getInstance().post(messageEventHome);

                if (mFromActivityType != null && mFromActivityType.equals("AppHomeActivity")) {

                }
                finish();

            }

            @Override
            public void onFailure(String code, String msg, boolean isNetWorkError) {
                // Any failure other than code "401" toasts a connectivity message and closes the
                // page; on "401" the page stays open.
                if (!"401".equals(code)) {//401时不提示
                    ToastUtils.showShort("网络连接不可用，请检查网络");
                    finish();
                }
            }
        });
        manager.subscribe();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never runs for it.
        // When the screen came from AppHomeActivity, it stays open and only the logout event is
        // posted.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFromActivityType != null && mFromActivityType.equals("AppHomeActivity")) {
                EventBusManager.MessageEvent messageEvent =
                        new EventBusManager.MessageEvent(EventType.EVENT_MY_USER_LOGOUT);
                EventBusManager.getInstance().post(messageEvent);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //请求失败
    @Override
    public void onFailed(String msg) {
        // The server's message is shown inline, and the typed name is kept so it can be edited and
        // sent again.
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(msg);
    }

    @Override
    public String getPageName() {
        return "SettingNameActivity";
    }

    @Override
    public View initSkinView() {
        return mModifyNameView;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }
}
