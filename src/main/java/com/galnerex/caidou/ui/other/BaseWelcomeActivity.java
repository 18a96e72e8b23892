/*
 * Launch screen that sets up the shared AppConfigHelper and then sends the user to the guide, the
 * login screen or the home screen. init passes this activity, which also implements
 * AppConfigHelper.OnCompleteBaseInfo, to makeSureInfoExist, and onComplete branches on the code it
 * gets. The signed-in path runs checkoutEnterActivity, which copies fetched user settings into
 * UserInfoConfigs, then performEnterActivity and enterHomeActivity; each step can fall back to
 * login. When the code is -1 and no info is loaded, a network observer posts TAG_WHAT to mHandler
 * so init runs again once connected, and onDestroy clears both.
 */
package com.galnerex.caidou.ui.other;

import com.ixnevel.corelib.core.base.ActivityCore;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.galnerex.caidou.AppConfigure;
import com.galnerex.caidou.R;
import com.galnerex.caidou.network.RetrofitServiceManager;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.login.utils.MainPreaseUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TrackerFacade;
import unnamed.UtConfig;

/**
 * Description:首次进入缓存数据
 */
public class BaseWelcomeActivity extends AppCompatActivity implements AppConfigHelper.OnCompleteBaseInfo {
    public static final String EXTRA_SYSTEM_INFO = "base_welcome_activity";
    private static final String TAG = "BaseWelcomeActivity";
    /**
     * Message code shared by the network observer, the handler and onDestroy's removeMessages; the
     * handler reruns init only for this value.
     */
    private final int TAG_WHAT = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so a rerun of init posted from the network observer runs there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TAG_WHAT) {
                init();
            }
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /**
         * Android 8.0 上透明或浮动的 Activity 需要修正方向设置
         */
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCore.isTranslucentOrFloating(this)) {
            ActivityCore.fixOreoOrientation(this);
        }
        // The Oreo orientation fix above runs before super.onCreate and matches API 26 only, since
        // it compares with == rather than >=.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ssound_activity_layout_welcome);

        // init can run again later through mHandler when the network comes back, so every step in
        // it repeats on each run.
        init();
    }

    @Override
    protected void onDestroy() {
        // Dropping the observer releases the lambda that refers to mHandler and so to this
        // activity; removing TAG_WHAT stops a queued init from running after destroy.
        XSNetWorkStateReceiver.setNetStateObserver(null);
        mHandler.removeMessages(TAG_WHAT);
        super.onDestroy();
    }

    /**
     * 初始化应用配置并检查基础信息
     */
    protected void init() {
        resetPendingUploadState();

        AppConfigHelper helper = AppConfigHelper.instance();
        // The same "xh" app id is sent again as app_id in requestBaseInfo.
        helper.setAppId("xh");
        helper.setAppInfoUrl(AppConfigure.APP_INFO_URL);
        helper.setScreenSize(MobileUtil.getScreenDpiInfo(this));
        helper.makeSureInfoExist(this, false);
        BuildConfigs.getInstance().setAppPackage("com.galnerex.xuehu");
    }

    /**
     * 重置上次未完成的上传状态
     */
    private void resetPendingUploadState() {
        MockReUploadHelper mHelper = MockReUploadHelper.getInstance(this);
        // The pending upload state is reset only while the helper reports it is not active, so an
        // upload in progress keeps its state.
        if (!mHelper.isActive()) {
            mHelper.resetDataState();
        }
    }


    @Override
    public void onComplete(int code) {
        // Codes other than -1 and 0 match no case, and the activity stays on the welcome layout.
        switch (code) {
            case -1:
                if (AppConfigHelper.instance().hasLoadInfo()) { // 有数据 则使用本地数据
                    if (AppConfigHelper.instance().hasUserInfo()) {
                        // 加载个人信息 并进入主页
                        checkoutEnterActivity();
                    } else {
                        preformToLogin();
                    }
                } else {
                    // 监听网络 联网重新加载
                    XSNetWorkStateReceiver.setNetStateObserver(isConnected -> {
                        if (isConnected) { // 联网之后，发送加载数据的请求
                            // Posting rather than calling init directly runs the rerun through the
                            // handler, where onDestroy can still cancel it; the observer then
                            // removes itself, so each connection triggers one rerun.
                            mHandler.sendEmptyMessage(TAG_WHAT);
                            // 请求完成刷新之后, 取消监听
                            XSNetWorkStateReceiver.setNetStateObserver(null);
                        }
                    });
                }
                break;
            case 0:
                if (!isFirstRun()) {//展示引导页的时候，不要去请求网络
                    //去引导界面
                    ActivityUtil.startActivityWithFinish(this, GuideActivity.class, null);
                } else {
                    // 判断数据
                    if (AppConfigHelper.instance().hasLoadInfo()) {
                        if (AppConfigHelper.instance().hasUserInfo()) {
                            checkoutEnterActivity();
                        } else {
                            preformToLogin();
                        }
                    } else {
                        // Unlike code -1, missing info here does not wait for the network: the
                        // user goes straight to login.
                        preformToLogin();
                    }
                }
                break;
        }
    }

    /**
     * 读取 FirstRun 标记，为 false 时进入引导页
     *
     * @return FirstRun 标记
     */
    protected boolean isFirstRun() {
        // Returns false when the key was never stored, so a fresh install counts as not FirstRun
        // and is sent to GuideActivity.
        return SPUtils.getInstance(this).getBoolean("FirstRun", false);
    }

    /**
     * With cached system info, the next screen is entered at once and the refresh runs with
     * isSilence true, so its success handler only updates the caches and does no routing.
     */
    private void checkoutBaseInfo() {
        if (isHaveSystemInfo()) {
            //缓存有数据,先显示页面，然后静默刷新接口数据
            checkoutEnterActivity();
            requestBaseInfo(true);
        } else {
            //获取系统接口信息
            requestBaseInfo(false);
        }
    }

    protected void checkoutEnterActivity() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        // The callback is assigned to the public mOnHttpCallBack field before sendRequestUseInfo,
        // so it is in place when the result arrives.
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<UserInfoSettingEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, UserInfoSettingEntity obj) {
                UserInfoConfigs config = UserInfoConfigs.getInstance();
                String id = obj.id;
                // A blank id or studentId leaves the stored value in place, while setUserId and
                // the other setters take the fetched values as they are, empty or not.
                if (!TextUtils.isEmpty(id)) {
                    config.setId(id);
                }
                config.setUserId(obj.id);
                config.setMobile(obj.mobile);
                config.setUserName(obj.username);
                config.setTrueName(obj.truename);
                config.setSex(obj.sex);
                config.setAvatar(obj.avatar);
                config.setRole(obj.role);
                config.setIsVip(obj.isVip);
                config.setVipEndtime(obj.vipEndtime);
                config.setTryoutVipEndtime(obj.tryoutVipEndtime);
                config.setVipDays(obj.vipDays);
                String studentId = obj.studentId;
                if (!TextUtils.isEmpty(studentId)) {
                    config.setStudentId(studentId);
                }
                config.setStudentState(obj.studentState);
                config.setSchoolId(obj.schoolId);
                config.setSchoolName(obj.schoolName);
                config.setClassId(obj.classId);
                config.setClassName(obj.className);
                config.setGradeId(obj.gradeId);
                config.setGradeName(obj.gradeName);
                config.setVersionId(obj.versionId);
                config.setPeriod(obj.period);
                config.setPeriodName(obj.periodName);
                performEnterActivity();
            }

            @Override
            public void onFailed(String errorMessage) {
                // A failed request still goes on with whatever UserInfoConfigs already holds, so a
                // user with a stored id can still reach enterHomeActivity.
                performEnterActivity();
            }
        };
        requestUtil.sendRequestUseInfo();
    }

    protected void performEnterActivity() {
        String id = UserInfoConfigs.getInstance().getId();
        // The id must parse as a long, because Long.valueOf throws NumberFormatException on text
        // such as "abc"; "0" or a negative id goes to login, while "1024" passes and sets the
        // tracker user.
        if (id != null && !TextUtils.isEmpty(id) && (Long.valueOf(id) > 0)) {
            UtConfig.setUser(this, id, UserInfoConfigs.getInstance().getUserName());
            enterHomeActivity();
        } else {
            preformToLogin();
        }
    }

    private void preformToLogin() {
        // Login opens through the router, and this screen is finished so it leaves the stack.
        CoreRouter.getInstance().loginActivityLogin();
        finish();
    }

    private boolean isHaveSystemInfo() {
        // Whether system info is present depends only on a non-empty native URL in BuildConfigs.
        return !TextUtils.isEmpty(BuildConfigs.getInstance().getNativeUrl2());
    }

    private void requestBaseInfo(final boolean isSilence) {
        String screenDpiInfo = MobileUtil.getScreenDpiInfo(this);

        // size is left out when the DPI string is empty; app_version is a fixed string and is not
        // read from the package.
        Map<String, String> map = new HashMap<>();
        map.put("app_id", "xh");
        map.put("mobile_sys", "android");
        if (!TextUtils.isEmpty(screenDpiInfo)) {
            map.put("size", screenDpiInfo);
        }
        map.put("app_version", "1.3.3");
        RetrofitRequestManager<List<SystemInfoEntity>> requestManager = new RetrofitRequestManager<>(this);
        requestManager.setSourceObservable(RetrofitServiceManager.getInstance().requestBaseInfo(map));
        requestManager.setObserverCallback(new ObserverCallback<List<SystemInfoEntity>>() {
            @Override
            public void onSuccess(List<SystemInfoEntity> systemInfoEntityList) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", "/business/app/baseInfo");
                params.put("status", "1000");
                // Success is logged with status 1000, while failure logs the server code and
                // message under the same event name.
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                // The response list is stored as JSON first; updateSystemInfoToBuildConfigs then
                // takes its list from MainPreaseUtils rather than from this response.
                PreferencesManager.getInstance(BaseWelcomeActivity.this).writeSystemInfoArrayJson(new Gson().toJson(systemInfoEntityList));
                updateSystemInfoToBuildConfigs();
                // In silent mode the next screen was already entered by checkoutBaseInfo, so only
                // the caches are refreshed here.
                if (!isSilence) {
                    if (!isFirstRun()) {//展示引导页的时候，不要去请求网络
                        //去引导界面
                        ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, GuideActivity.class, null);
                    } else {
                        checkoutEnterActivity();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean isShow) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", "/business/app/baseInfo");
                params.put("status", code);
                params.put("msg", msg);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                // Any failure shows the message and closes the welcome screen without a retry.
                ToastUtils.showShort(msg);
                finish();
            }
        });
        requestManager.subscribe();
    }

    private void updateSystemInfoToBuildConfigs() {
        List<SystemInfoEntity> preaseSystemlLists = MainPreaseUtils.preaseSystemInfoLists(BaseWelcomeActivity.this);

        // Only a list with exactly one entry is applied; a null, empty or multi-entry list leaves
        // the app configuration unchanged.
        if (preaseSystemlLists != null && preaseSystemlLists.size() == 1) {
            SystemInfoEntity infoEntity = preaseSystemlLists.get(0);
            MainPreaseUtils.updateAppConfigure(BaseWelcomeActivity.this, infoEntity);
        }
    }

    private void enterHomeActivity() {
        // User info is requested with the stored token when there is one; otherwise home opens
        // directly.
        if (!TextUtils.isEmpty(BuildConfigs.getInstance().getAccessToken())) {
            Map<String, String> params = new HashMap<>();
            params.put("access-token", BuildConfigs.getInstance().getAccessToken());
            RetrofitRequestManager<UserInfoSettingEntity> manager = new RetrofitRequestManager<>(this);
            manager.setSourceObservable(RetrofitServiceManager.getInstance().getUserInfo(params));
            manager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
                @Override
                public void onSuccess(UserInfoSettingEntity userInfoSettingEntity) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("url", "/student/info/getinfo");
                    params.put("status", "1000");
                    TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                    // Only the school id from the response is stored before home opens.
                    UserInfoConfigs.getInstance().setSchoolId(userInfoSettingEntity.schoolId);
                    final int isVip = userInfoSettingEntity.isVip;
                    ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, AppHomeActivity.class, null);
                }

                @Override
                public void onFailure(String code, String msg, boolean isShow) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("url", "/student/info/getinfo");
                    params.put("status", code);
                    params.put("msg", msg);
                    TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                    // A 401 still opens home, while any other code, for example "500", shows a
                    // network message and closes the welcome screen.
                    if ("401".equals(code)) {
                        ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, AppHomeActivity.class, null);
                    } else {
                        ToastUtils.showShort("网络连接不可用，请检查网络");
                        finish();
                    }
                }
            });
            manager.subscribe();
        } else {
            ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, AppHomeActivity.class, null);
        }
    }

}
