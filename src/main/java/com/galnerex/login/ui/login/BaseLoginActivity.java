/*
 * Runs a password login screen whose layout and view fields come from a subclass. onCreate sets
 * the layout from getContentView, then calls initContentView to fill the protected view fields.
 * setListener, initRequest and loginClick then work on those fields. onCreate calls neither
 * setListener nor initRequest, so they run only when the subclass calls them. initRequest has to
 * run before loginClick, and mProgressDialog has to exist, because both are used on every attempt.
 * A successful LOGIN reply goes to saveLogin, which writes the token and profile into shared
 * singletons before home opens and this screen finishes.
 */
package com.galnerex.login.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.entity.UserInfoEntity;
import com.example.ui.widget.VerificationEditView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.login.utils.AccountRecordUtil;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * Password login: the subclass binds the views (initContentView) and the layout; this class
 * fills in the last account, logs in through RequestUtil, keeps the token and the user's info and
 * opens home. Register and find password start from its links; after a registration or a password
 * reset (event 40000100 with mobile and password) it logs in with the new account.
 */
public abstract class BaseLoginActivity extends BaseActivity {

    protected SimpleDraweeView mAppLogoView;
    protected VerificationEditView mUsernameView;
    protected VerificationEditView mPasswordView;
    protected TextView mLoginView;
    protected TextView mLostPasswordView;
    protected TextView mRegistView;
    protected ProgressDialog mProgressDialog;

    private RequestUtil mRequestUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initContentView because the subclass's view lookups need the
        // inflated layout.
        setContentView(getContentView());
        initContentView();
    }

    /**
     * Finds the views into the fields above.
     */
    public abstract void initContentView();

    public abstract int getContentView();

    protected void setListener() {
        // Prefills the username with AccountRecordUtil's current account, which loginClick records
        // on each attempt that passes its empty checks.
        mUsernameView.getEditTextView().setText(AccountRecordUtil.getCurrentAccount());
        mRegistView.setOnClickListener(v -> CoreRouter.getInstance().loginActivityRegister());
        mLostPasswordView.setOnClickListener(v -> CoreRouter.getInstance().loginActivityFindPassword());
    }

    protected void initRequest() {
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<Object>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, Object object) {
                // The dialog is dismissed before the type check, so a reply of any request type
                // closes it.
                mProgressDialog.dismiss();
                if (requestTypeEnum == RequestTypeEnum.LOGIN) {
                    // Only LOGIN replies are cast to UserInfoEntity. The token and profile are
                    // saved before home is opened and this activity finishes.
                    saveLogin(BaseLoginActivity.this, (UserInfoEntity) object);
                    CoreRouter.getInstance().mainActivityHome();
                    finish();
                }
            }

            @Override
            public void onFailed(String failedReason) {
                mProgressDialog.dismiss();
                ToastUtils.showCenterToast(failedReason);
            }
        };
    }

    protected void loginClick() {
        // The username is trimmed but the password is not, so spaces around a password are sent
        // exactly as typed.
        String username = mUsernameView.getEditTextView().getText().toString().trim();
        String password = mPasswordView.getEditTextView().getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showCenterToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showCenterToast("请输入密码");
            return;
        }
        // The account is recorded before any reply arrives, so it is kept even when the login then
        // fails.
        AccountRecordUtil.recordAccount(username);
        mProgressDialog.show();
        // The reply comes back asynchronously through the callback set in initRequest, which
        // dismisses the dialog shown just above.
        mRequestUtil.sendLoginRequest(username, password, "0", "android");
    }

    /**
     * The token and the user's info of the login reply (also of its refresh, GET_USER_INFO).
     */
    public static void saveLogin(Context context, UserInfoEntity entity) {
        // BuildConfigs also writes the token to preferences once it holds an application, so the
        // login survives a restart.
        BuildConfigs.getInstance().setAccessToken(entity.getUser_Token());
        // Only isVip == 1 is stored as VIP; any other value is stored as false.
        PreferencesManager.getInstance(context).writeVipState(entity.isVip == 1);
        UserInfoConfigs config = UserInfoConfigs.getInstance();
        config.setId(entity.getUser_id());
        config.setUserId(entity.getUser_id());
        config.setStudentId(entity.getId());
        config.setMobile(entity.getMobile());
        config.setUserName(entity.getUsername());
        config.setTrueName(entity.getTruename());
        config.setAvatar(entity.getAvatar());
        config.setIsVip(entity.isVip);
        config.setVipEndtime(entity.getVip_endtime());
        config.setTryoutVipEndtime(entity.getTryout_vip_endtime());
        config.setSchoolId(entity.getSchool_id());
        config.setSchoolName(entity.getSchool_id_text());
        config.setClassId(entity.getClass_id());
        config.setClassName(entity.getClass_id_text());
        // A null or empty grade id leaves the previously stored grade id unchanged. Otherwise the
        // grade id is parsed as a decimal int, so "7" becomes 7.
        if (!TextUtils.isEmpty(entity.getGrade_id())) {
            config.setGradeId(Integer.parseInt(entity.getGrade_id()));
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // a new account (register) or a new password (find password): log in with it
        if (event.eventType == EventType.EVENT_LOGIN_REGISTER_SUCCESS && event.data != null
                && event.data2 != null) {
            // String.valueOf turns both event values into text whatever their type. loginClick
            // then applies the same empty checks and sends the request, which needs initRequest to
            // have run.
            mUsernameView.getEditTextView().setText(String.valueOf(event.data));
            mPasswordView.getEditTextView().setText(String.valueOf(event.data2));
            loginClick();
        }
    }

    @Override
    public String getPageName() {
        return "LoginActivity";
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }
}
