/*
 * Login screen that binds its views for BaseLoginActivity and either shows username/password login
 * or sends the user to web login. On setup it may hand off to city selection when no base info is
 * stored yet. The app ID from BuildConfigs chooses the mode, and setSystemInfo is run again when
 * an app-name update event arrives, so the label and login mode follow the current config.
 */
package com.galnerex.caidou.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.VerificationEditView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.login.R;
import com.galnerex.login.ui.login.BaseLoginActivity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;

import unnamed.ImageLoader;
import unnamed.SafeProgressDialog;

/**
 * 登录界面
 */
@Route(path = RouterUrl.LOGIN_ACTIVITY_LOGIN)
public class LoginActivity extends BaseLoginActivity {

    /**
     * Compared with BuildConfigs' app ID; when equal, the form is hidden and the button starts web
     * login.
     */
    private static final String NING_BO_APPID = "<NINGBO_APP_ID>";

    private TextView mSelectCityTextView;

    private View loginLl;

    private LinearLayout mSelectCityView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initContentView() {
        // These fields are not declared here, so they are inherited; the base class relies on them
        // being set before initLoginView runs setListener and initRequest.
        mAppLogoView = (SimpleDraweeView) findViewById(R.id.app_logo);
        mUsernameView = (VerificationEditView) findViewById(R.id.username);
        mPasswordView = (VerificationEditView) findViewById(R.id.password);
        mLoginView = (TextView) findViewById(R.id.bt_login);
        mLostPasswordView = (TextView) findViewById(R.id.lost_password);
        mRegistView = (TextView) findViewById(R.id.regist);
        mSelectCityTextView = (TextView) findViewById(R.id.select_city);
        // A ratio of 1 keeps the logo square.
        mAppLogoView.setAspectRatio(1.f);

        mProgressDialog = new SafeProgressDialog(this);
        mProgressDialog.setMessage("正在登录...");

        loginLl = findViewById(R.id.login_ll);

        initLoginView();

        // Tapping the city label opens city selection without finishing, so login stays
        // underneath.
        mSelectCityTextView.setOnClickListener((v) -> {
            CitySelectActivity.startActivity(this, null);
        });

        String citys = PreferencesManager.getInstance(this).readAtsSystemInfoArrayJson();
        // Redirects only when no base info exists and a city list is stored; with an empty list
        // the login screen stays even without base info. The extra true flag is passed only on
        // this path, and finish() keeps login off the back stack.
        if (!PreferencesManager.getInstance(this).hasBaseInfo() && !TextUtils.isEmpty(citys)) {
            CitySelectActivity.startActivity(this, null, true);
            finish();
        } else {
            setSystemInfo();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.ssound_activity_login;
    }

    private void initLoginView() {

        EditText editTextView = mUsernameView.getEditTextView();
        editTextView.setSingleLine(true);
        editTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        // Usernames are capped at 30 characters and kept on one line.
        editTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // The password variation masks the typed characters.
        mPasswordView.getEditTextView().setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ssound_ic_logo_welcome);
        // The welcome drawable is passed as the placeholder image for the logo view.
        ImageLoader.getInstance().loadImageWithPlaceholder(mAppLogoView, "", drawable);

        setListener();

        initRequest();
    }

    private void setSystemInfo() {
        mSelectCityTextView.setText(BuildConfigs.getInstance().getNAppName());
        // 宁波的appId使用平台登录，其余的用户输入登录
        final boolean isNingBo = TextUtils.equals(BuildConfigs.getInstance().getAppId(), NING_BO_APPID);
        // Hiding the form container leaves only the button visible for the web-login app.
        loginLl.setVisibility(isNingBo ? View.GONE : View.VISIBLE);
        // the base info's password switch (show_update_password) also decides the link
        mLostPasswordView.setVisibility(isNingBo || !BuildConfigs.getInstance().isUpdpasswd() ? View.GONE : View.VISIBLE);
        // A new listener replaces the old one on each call, so the captured isNingBo always
        // matches the latest app ID.
        mLoginView.setText(isNingBo ? "86edu平台登录" : "登录");
        mLoginView.setOnClickListener((v) -> {
            if (isNingBo) {
                startWebLogin();
            } else {
                loginClick();
            }
        });
    }

    private void startWebLogin() {
        // finish() makes the web page the only way to continue; WebLoginActivity opens home itself
        // on success.
        WebLoginActivity.startActivity(this);
        finish();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // Refreshes the label and login mode after the app name or config changes elsewhere.
        if (event.eventType == EventType.EVENT_HYT_UPDATE_APP_NAME) {
            setSystemInfo();
        }
    }

    @Override
    public String getPageName() {
        return "LoginActivity";
    }
}
