/*
 * Hosts the platform sign-in page in a WebView and turns its result into a logged-in session. The
 * page calls CallbackWithLoginData through the "WebNativeBridge" JavaScript object with JSON
 * holding a token. The token is stored in BuildConfigs and used to fetch the user's profile. On
 * success the VIP flags go to PreferencesManager, the profile fields go to UserInfoConfigs, home
 * opens and this screen finishes; failures are only reported to the tracker. Back walks the page
 * history before leaving, and the WebView is destroyed with the activity.
 */
package com.galnerex.caidou.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.core.network.RetrofitServiceManager;
import com.galnerex.login.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TrackerFacade;

public class WebLoginActivity extends AppCompatActivity {

    private WebView mWebView;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, WebLoginActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_web_login);

        LinearLayout linearLayout = findViewById(R.id.ll_web_container);
        mWebView = null;
        // The WebView is built in code and added to the container, so this activity owns it and
        // must destroy it in onDestroy.
        mWebView = new WebView(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(linearParams);
        linearLayout.addView(mWebView);
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setSavePassword(false);
        //设置支持javascript
        webSettings.setJavaScriptEnabled(true);
        //设置可以使用本地存储
        // H5中可以使用localStorage
        webSettings.setDomStorageEnabled(true);
        //设置不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts reach LoginInterface as window.WebNativeBridge; only methods marked
        // @JavascriptInterface are callable from the page.
        mWebView.addJavascriptInterface(new LoginInterface(), "WebNativeBridge");
        // Each override only logs and defers to the default, so page loading behaves as with a
        // plain WebViewClient.
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

                LogUtils.error("onPageStarted");
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                LogUtils.error(s);
                return super.shouldInterceptRequest(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                LogUtils.error("onPageFinished");
                super.onPageFinished(webView, s);
            }
        });
        // the platform's sign-in page, on the configured server (stubs/server serves it)
        mWebView.loadUrl(BuildConfigs.getInstance().getNativeUrl2() + "web/signin");
    }

    public class LoginInterface {

        @JavascriptInterface
        public void CallbackWithLoginData(final String callbackdata) {
            // 拿到token去获取用户信息，跳转到主界面
            if (callbackdata != null) {
                try {
                    JSONObject jsonObject = new JSONObject(callbackdata);
                    // optString returns an empty string instead of throwing when "token" is
                    // missing, so parsing does not fail on that case.
                    String accesstoken = jsonObject.optString("token");
                    BuildConfigs.getInstance().setAccessToken(accesstoken);
                    getUserInfo(accesstoken);

                } catch (JSONException e) {
                    // Malformed JSON is only logged, with no toast, unlike the null case below.
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showCenterToast("登录失败");
            }
        }
    }

    /**
     * The token is sent under the "access-token" key. The source observable and callback are set
     * before subscribe() starts the request, so the callback is in place when results arrive.
     */
    public void getUserInfo(String accesstoken) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", accesstoken);
        RetrofitRequestManager<UserInfoSettingEntity> settingRequestManager = new RetrofitRequestManager<>(this);
        settingRequestManager.setSourceObservable(RetrofitServiceManager.getInstance().requestUserInfo(map));
        settingRequestManager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity entity) {
                // Reports a successful profile fetch to the tracker with status "1000".
                HashMap<String,String> hashMap = new HashMap<String,String>();
                hashMap.put("url","/student/info/getinfo");
                hashMap.put("status","1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",hashMap);
                // Only isVip == 1 counts as VIP; for example 0 or 2 both store false.
                final boolean vip = entity.isVip == 1;
                PreferencesManager.getInstance(WebLoginActivity.this).writeVipState(vip);
                //写入用户是否弹框
                PreferencesManager.getInstance(WebLoginActivity.this).writeIsShowVipDig(true);
                // The first dialog flag is set true and the second false.
                PreferencesManager.getInstance(WebLoginActivity.this).writeIsShowVipDig2(false);
                UserInfoConfigs instance = UserInfoConfigs.getInstance();
                // The same entity id fills both id and userId.
                instance.setId(entity.id);
                instance.setUserId(entity.id);
                instance.setMobile(entity.mobile);
                instance.setUserName(entity.username);
                instance.setTrueName(entity.truename);
                instance.setSex(entity.sex);
                instance.setAvatar(entity.avatar);
                instance.setRole(entity.role);
                instance.setIsVip(entity.isVip);
                instance.setVipEndtime(entity.vipEndtime);
                instance.setVipDays(entity.vipDays);
                instance.setStudentId(entity.studentId);
                instance.setStudentState(entity.studentState);
                instance.setSchoolId(entity.schoolId);
                instance.setSchoolName(entity.schoolName);
                instance.setClassId(entity.classId);
                instance.setClassName(entity.className);
                instance.setGradeId(entity.gradeId);
                instance.setGradeName(entity.gradeName);
                instance.setVersionId(entity.versionId);
                instance.setPeriod(entity.period);
                instance.setPeriodName(entity.periodName);
                // Home opens only after every profile field is stored, then this screen closes.
                CoreRouter.getInstance().mainActivityHome();
                finish();
            }

            @Override
            public void onFailure(String code, String message, boolean loginInvalid) {
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("url","/student/info/getinfo");
                map.put("status",code);
                map.put("msg",message);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",map);
            }
        });
        settingRequestManager.subscribe();
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page's own history first and leaves the activity only when there
        // is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the WebView here releases the view this activity created in onCreate.
        mWebView.destroy();
    }
}
