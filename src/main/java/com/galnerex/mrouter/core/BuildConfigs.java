/*
 * Keeps one process-wide configuration object that the network, login and settings code read: the
 * application, hosts, access token, callbacks and the app's base info. init stores the
 * application, which the token persistence, getAppName and the install checks depend on. Before
 * init, those return empty or false values and the token lives only in memory. setAppInfo keeps
 * the base info, which the switch and text getters read. It also copies the info's id, name and
 * urls into fields, and pushes the urls into AppConfigs' static fields, so code reading AppConfigs
 * directly sees the same hosts.
 */
package com.galnerex.mrouter.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.galnerex.mrouter.callback.INetErrorCallback;
import com.galnerex.mrouter.callback.TokenInvalidCallback;
import com.galnerex.mrouter.utils.CacheUtils;
import com.ixnevel.corelib.core.AppConfigs;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;

/**
 * App-wide configuration: the application, ids, hosts, the access token, the callbacks the
 * network layer calls, and the feature switches and texts of the app's base info
 * (setAppInfo). Without base info every switch is off.
 */
public class BuildConfigs {

    /** Operation (red dot) features; off in this build. */
    public static boolean SWITCH_OPERATION = false;

    /**
     * Name of the preferences file, and the key within it, where the access token persists across
     * restarts.
     */
    private static final String PREFS = "build_configs";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    /**
     * Declared volatile so the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile BuildConfigs sInstance;

    private Application mApplication;
    /**
     * Stays null until setAppInfo receives a non-null value. While it is null, every switch getter
     * returns false and the text getters return null.
     */
    private AppInfoEntity mAppInfo;

    /**
     * A null value means the token has not yet been read from preferences; an empty string means
     * there is no login.
     */
    private String mAccessToken;
    private String mAppId;
    /**
     * These fields start from AppConfigs' values at class load, and the setters below replace
     * them.
     */
    private String mAppInfoUrl = AppConfigs.APP_INFO_URL;
    private String mNativeUrl = AppConfigs.NATIVE_URL;
    private String mNativeUrl2 = AppConfigs.NATIVE_URL2;
    private String mH5Url = AppConfigs.H5_URL;
    private String mAppPackage;
    private String mEnv;
    private String mAboutLogo;
    private String mLoginLogoUrl;
    private String mCompanyInfo;
    private String mNAppName;
    private String mNAppIcon;
    private String mAgreementUrl;
    private String mPrivacyUrl;
    private String mPaymentUrl;
    private String mAppMemo;
    private int mIsShowBackHomeWork;
    private int mIsShowBackPractice;
    private boolean mIsFront;
    private boolean mIsModule;
    private boolean mSwitchedHost;
    private boolean mApiSwitchedHost;
    private boolean mIsSiZhong;
    private boolean mIsDaYu;

    private INetErrorCallback mNetErrorCallBack;
    private TokenInvalidCallback mTokenInvalidCallback;
    private TimeOutCallBack mTimeOutCallBack;
    private PayActivityCallback mPayActivityCallback;

    public static void init(Application application) {
        // Also creates the singleton if it does not exist yet. Calling init again replaces the
        // stored application.
        getInstance().mApplication = application;
    }

    public static BuildConfigs getInstance() {
        // The lock is taken only while no instance exists; the second check inside it stops two
        // threads from each creating one.
        if (sInstance == null) {
            synchronized (BuildConfigs.class) {
                if (sInstance == null) {
                    sInstance = new BuildConfigs();
                }
            }
        }
        return sInstance;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Takes the switches and texts of the app's base info (AppInfoEntity); its urls become the
     * hosts too when present.
     */
    public void setAppInfo(AppInfoEntity appInfo) {
        // The info is stored even when null, so a null argument turns every switch off again.
        // Fields copied from earlier base info, such as id, name and hosts, keep their values.
        mAppInfo = appInfo;
        if (appInfo == null) {
            return;
        }
        // Empty values are skipped, so base info never clears an id, name or host set earlier.
        if (!TextUtils.isEmpty(appInfo.appId)) {
            mAppId = appInfo.appId;
        }
        if (!TextUtils.isEmpty(appInfo.appName)) {
            mNAppName = appInfo.appName;
        }
        if (appInfo.urlEntity != null) {
            if (!TextUtils.isEmpty(appInfo.urlEntity.apiV1)) {
                // The urls go through the setters, so AppConfigs' static hosts change as well.
                setNativeUrl(appInfo.urlEntity.apiV1);
            }
            if (!TextUtils.isEmpty(appInfo.urlEntity.apiV2)) {
                setNativeUrl2(appInfo.urlEntity.apiV2);
            }
            if (!TextUtils.isEmpty(appInfo.urlEntity.h5Url)) {
                setH5Url(appInfo.urlEntity.h5Url);
            }
        }
    }

    // ---- account ----

    public String getAccessToken() {
        // Preferences are read once, and later calls use the cached field. Without an application
        // the field stays null, so a call made after init still reads the stored token.
        if (mAccessToken == null && mApplication != null) {
            mAccessToken = prefs().getString(KEY_ACCESS_TOKEN, "");
        }
        // Never returns null; an unread or cleared token comes back as "".
        return mAccessToken == null ? "" : mAccessToken;
    }

    /** Kept in preferences so a restarted app still holds the login. */
    public void setAccessToken(String accessToken) {
        // The field is set first, so reads in this process see the new token even before apply
        // finishes its asynchronous write.
        mAccessToken = accessToken;
        if (mApplication != null) {
            prefs().edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
        }
    }

    /** Forgets the login (the access token). */
    public void cleaner() {
        // Stores "" rather than null, so getAccessToken keeps returning "" without reading
        // preferences again.
        setAccessToken("");
    }

    private SharedPreferences prefs() {
        // Dereferences mApplication, so every caller in this class checks it is non-null first.
        return mApplication.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- ids and hosts ----

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppInfoUrl() {
        return mAppInfoUrl;
    }

    public void setAppInfoUrl(String appInfoUrl) {
        mAppInfoUrl = appInfoUrl;
    }

    public String getNativeUrl2() {
        return mNativeUrl2;
    }

    public void setNativeUrl(String nativeUrl) {
        mNativeUrl = nativeUrl;
        // Also writes AppConfigs' static field, so code reading AppConfigs directly uses the new
        // host.
        AppConfigs.NATIVE_URL = nativeUrl;
    }

    public void setNativeUrl2(String nativeUrl2) {
        mNativeUrl2 = nativeUrl2;
        AppConfigs.NATIVE_URL2 = nativeUrl2;
    }

    public String getH5Url() {
        return mH5Url;
    }

    public void setH5Url(String h5Url) {
        mH5Url = h5Url;
        AppConfigs.H5_URL = h5Url;
    }

    /** Host of data files (audio, pictures) named by relative paths. */
    public String getDataHost() {
        String host = mAppInfo == null ? null : mAppInfo.musicHost;
        // Uses the base info's musicHost when it is non-empty. Otherwise it returns
        // AppConfigs.SERVER with "/" appended, so relative paths can be added directly.
        return TextUtils.isEmpty(host) ? AppConfigs.SERVER + "/" : host;
    }

    public void setAppPackage(String appPackage) {
        mAppPackage = appPackage;
    }

    public String getEnv() {
        return mEnv;
    }

    public void setEnv(String env) {
        mEnv = env;
    }

    public boolean isSwitchedHost() {
        return mSwitchedHost;
    }

    public void setSwitchedHost(boolean switchedHost) {
        mSwitchedHost = switchedHost;
    }

    public void setApiSwitchedHost(boolean apiSwitchedHost) {
        mApiSwitchedHost = apiSwitchedHost;
    }

    // ---- speech engine ----

    public String getEngineAppKey() {
        // Returns null until base info is set; the same holds for the secret below.
        return mAppInfo == null ? null : mAppInfo.engineId;
    }

    public String getEngineAppSecret() {
        return mAppInfo == null ? null : mAppInfo.secretKey;
    }

    /** The evaluation server: the backend on this machine. */
    public String getEngineServerUrl() {
        return AppConfigs.SERVER;
    }

    public int getTypeThres() {
        // Defaults to 1 without base info, and so does the dubbing threshold below.
        return mAppInfo == null ? 1 : mAppInfo.typeThres;
    }

    public int getDubbingTypeThres() {
        return mAppInfo == null ? 1 : mAppInfo.dubbingTypeThres;
    }

    public boolean isSiZhong() {
        return mIsSiZhong;
    }

    // ---- texts ----

    public String getAppName() {
        if (mApplication == null) {
            return "";
        }
        // Reads the label of the installed package rather than the base info's app name, which
        // getNAppName returns instead.
        return String.valueOf(mApplication.getApplicationInfo().loadLabel(mApplication.getPackageManager()));
    }

    public String getNAppName() {
        return mNAppName;
    }

    public void setNAppName(String nAppName) {
        mNAppName = nAppName;
    }

    public void setNAppIcon(String nAppIcon) {
        mNAppIcon = nAppIcon;
    }

    public void setAboutLogo(String aboutLogo) {
        mAboutLogo = aboutLogo;
    }

    public void setLoginLogoUrl(String loginLogoUrl) {
        mLoginLogoUrl = loginLogoUrl;
    }

    public String getCompanyInfo() {
        return mCompanyInfo;
    }

    public void setCompanyInfo(String companyInfo) {
        mCompanyInfo = companyInfo;
    }

    public String getAgreementUrl() {
        return mAgreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        mAgreementUrl = agreementUrl;
    }

    public String getPrivacyUrl() {
        return mPrivacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        mPrivacyUrl = privacyUrl;
    }

    public String getPaymentUrl() {
        return mPaymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        mPaymentUrl = paymentUrl;
    }

    public String getAppMemo() {
        return mAppMemo;
    }

    public String getFeedBackText() {
        return mAppInfo == null ? null : mAppInfo.feedBack;
    }

    public String getHomeWorkText() {
        return mAppInfo == null ? null : mAppInfo.homeWorkText;
    }

    public String getPracticeText() {
        return mAppInfo == null ? null : mAppInfo.practiceText;
    }

    public String getMockExamText() {
        return mAppInfo == null ? null : mAppInfo.mockExamText;
    }

    public String getDubbingText() {
        return mAppInfo == null ? null : mAppInfo.dubbingText;
    }

    public String getOpenUser() {
        return mAppInfo == null ? null : mAppInfo.openUser;
    }

    public String getKeyOpenUser() {
        return mAppInfo == null ? null : mAppInfo.keyOpenUser;
    }

    public int getRemind() {
        // Returns 0 without base info.
        return mAppInfo == null ? 0 : mAppInfo.remind;
    }

    public int getIsShowBackHomeWork() {
        return mIsShowBackHomeWork;
    }

    public int getIsShowBackPractice() {
        return mIsShowBackPractice;
    }

    // ---- switches of the base info (1 = on) ----

    public boolean isShowHomeWork() {
        // A switch counts as on only when its field is exactly 1. Any other value, or missing base
        // info, reads as off; the switches below all follow this rule.
        return mAppInfo != null && mAppInfo.homeWorkDisplay == 1;
    }

    public boolean isShowPractice() {
        return mAppInfo != null && mAppInfo.practiceDisplay == 1;
    }

    public boolean isShowMockExam() {
        return mAppInfo != null && mAppInfo.mockExamDisplay == 1;
    }

    public boolean isShowDubbing() {
        return mAppInfo != null && mAppInfo.dubbingDisplay == 1;
    }

    public boolean isCompositon() {
        return mAppInfo != null && mAppInfo.composition == 1;
    }

    public boolean isPayAble() {
        return mAppInfo != null && mAppInfo.payAble == 1;
    }

    public boolean isTopay() {
        return mAppInfo != null && mAppInfo.topay == 1;
    }

    public boolean isCanUse() {
        return mAppInfo != null && mAppInfo.canUse == 1;
    }

    public boolean isBindtel() {
        return mAppInfo != null && mAppInfo.bindtel == 1;
    }

    public boolean isUpdpasswd() {
        return mAppInfo != null && mAppInfo.updpasswd == 1;
    }

    public boolean isChangeStudentName() {
        return mAppInfo != null && mAppInfo.changeStudentName == 1;
    }

    public boolean isHasCardPay() {
        return mAppInfo != null && mAppInfo.cardPay == 1;
    }

    public boolean isHasMemberPay() {
        return mAppInfo != null && mAppInfo.memberPay == 1;
    }

    public boolean isIsShowMyClass() {
        return mAppInfo != null && mAppInfo.isShowMyClass == 1;
    }

    public boolean isIsShowSchool() {
        return mAppInfo != null && mAppInfo.isShowSchool == 1;
    }

    /** Mock exams count as VIP when the user is a VIP. */
    public boolean isMockExamVip() {
        // Reads the user's VIP flag from UserInfoConfigs, which saveLogin fills after a login.
        return UserInfoConfigs.getInstance().isVip();
    }

    public boolean isDaYu() {
        return mIsDaYu;
    }

    // ---- app and device state ----

    public boolean isAppDebug() {
        // Tests the FLAG_DEBUGGABLE bit of the installed application, and returns false before
        // init.
        return mApplication != null
                && (mApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Full HTTP bodies are logged in debug builds only. */
    public boolean isHasHttpLog() {
        return isAppDebug();
    }

    public boolean isIsModule() {
        return mIsModule;
    }

    public void setIsModule(boolean isModule) {
        mIsModule = isModule;
    }

    public boolean isFront() {
        return mIsFront;
    }

    public void setIsFront(boolean isFront) {
        mIsFront = isFront;
    }

    public boolean isXiaoMiDevice() {
        // The manufacturer string is compared ignoring case.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether the app was installed from the Xiaomi store. */
    public boolean packageNameContainXiaoMiStore() {
        if (mApplication == null) {
            return false;
        }
        // The installer name is matched by substring. A null installer name, returned when none is
        // recorded, counts as false.
        String installer = mApplication.getPackageManager().getInstallerPackageName(mApplication.getPackageName());
        return installer != null && installer.contains("xiaomi");
    }

    public String getAppCacheSize(Context context) {
        // The passed context, not the stored application, decides which cache directories are
        // measured or cleared.
        return CacheUtils.getAppCacheSize(context);
    }

    public void clearAppCache(Context context) {
        CacheUtils.clearAppCache(context);
    }

    // ---- callbacks ----

    public INetErrorCallback getNetErrorCallBack() {
        // These callback getters return whatever the matching setter stored last, or null before
        // any setter runs.
        return mNetErrorCallBack;
    }

    public void setNetErrorCallBack(INetErrorCallback netErrorCallBack) {
        mNetErrorCallBack = netErrorCallBack;
    }

    public TokenInvalidCallback getTokeInvalidCallback() {
        return mTokenInvalidCallback;
    }

    public void setTokenInvalidCallback(TokenInvalidCallback tokenInvalidCallback) {
        mTokenInvalidCallback = tokenInvalidCallback;
    }

    public TimeOutCallBack getTimeOutCallBack() {
        return mTimeOutCallBack;
    }

    public void setTimeOutCallBack(TimeOutCallBack timeOutCallBack) {
        mTimeOutCallBack = timeOutCallBack;
    }

    public PayActivityCallback getPayActivityCallback() {
        return mPayActivityCallback;
    }

    /** Called when the login has timed out. */
    public interface TimeOutCallBack {
        void timeOutCallback();
    }

    /** Opens the app's payment screen. */
    public interface PayActivityCallback {
        void payActivityCallback();
    }
}
