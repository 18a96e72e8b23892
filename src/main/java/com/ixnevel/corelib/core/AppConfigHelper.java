/*
 * Single instance that prepares the app and user configuration. The setters store overrides,
 * makeSureInfoExist copies them into BuildConfigs and fetches the base info, and
 * makeSureUserInfoExist fills UserInfoConfigs. The chosen base-info entry is written to
 * preferences and applied only by reading it back in updateAppInfo, so the network and cached
 * paths share that code. Set the app id, info url and screen size before calling
 * makeSureInfoExist, since that call copies and sends them.
 */
package com.ixnevel.corelib.core;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.oldnetwork.RetrofitClient;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemTextEntity;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;
import com.galnerex.login.utils.MainPreaseUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the app's base info (hosts, texts, feature switches) and the user's info, once per
 * process, and keeps the base info in preferences for offline starts. OnCompleteBaseInfo gets 0
 * when loaded, -1 when the server could not be reached (cached base info is then applied).
 */
public class AppConfigHelper {

    /**
     * The instance is created when the class loads, so instance() needs no locking.
     */
    private static final AppConfigHelper sInstance = new AppConfigHelper();

    /**
     * Null or empty means getAppId falls back to the app id in BuildConfigs.
     */
    private String mAppId;
    private String mAppInfoUrl;
    /**
     * Optional: it is sent as the size parameter only when non-empty.
     */
    private String mScreenSize;
    /**
     * Set to true only after a successful reply and never reset here, so later calls skip the
     * request unless reload is passed.
     */
    private boolean mInfoLoaded;

    private AppConfigHelper() {
    }

    public static AppConfigHelper instance() {
        return sInstance;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return TextUtils.isEmpty(mAppId) ? BuildConfigs.getInstance().getAppId() : mAppId;
    }

    public void setAppInfoUrl(String appInfoUrl) {
        mAppInfoUrl = appInfoUrl;
    }

    public void setScreenSize(String screenSize) {
        mScreenSize = screenSize;
    }

    /**
     * Requests the base info unless it was loaded in this process already (reload forces it).
     */
    public void makeSureInfoExist(OnCompleteBaseInfo callback, boolean reload) {
        BuildConfigs configs = BuildConfigs.getInstance();
        // Overrides are copied into BuildConfigs on every call, even when the loaded flag then
        // returns at once.
        if (!TextUtils.isEmpty(mAppId)) {
            configs.setAppId(mAppId);
        }
        if (!TextUtils.isEmpty(mAppInfoUrl)) {
            configs.setAppInfoUrl(mAppInfoUrl);
        }
        // This path calls the callback synchronously on the caller's thread, while the network
        // path calls it later on the main thread.
        if (mInfoLoaded && !reload) {
            callback.onComplete(0);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_id", getAppId());
        params.put("mobile_sys", "android");
        if (!TextUtils.isEmpty(mScreenSize)) {
            params.put("size", mScreenSize);
        }
        params.put("app_version", versionName(configs.getApplication()));
        RetrofitClient.getInstance().getFirstService().requestBaseInfoV2(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // If the JSON fails to parse, the exception is thrown inside the consumer, and
                    // RxJava routes it to the error handler and so to offline.
                    JSONObject object = new JSONObject(reply);
                    // the regions to choose from (CitySelectActivity); this app's is its base info
                    JSONArray regions = object.optJSONArray("data");
                    JSONObject data = null;
                    // There is no break, so when several entries carry this app id the last one
                    // wins. For app ids a, b, a, the entry at index 2 is kept.
                    for (int i = 0; regions != null && i < regions.length(); i++) {
                        if (getAppId().equals(regions.getJSONObject(i).optString("app_id"))) {
                            data = regions.getJSONObject(i);
                        }
                    }
                    // Both the status and a matching entry are needed, and a reply lacking either
                    // is handled as offline.
                    if ("1000".equals(object.optString("status")) && data != null) {
                        PreferencesManager.getInstance(configs.getApplication())
                                .writeSystemInfoArrayJson(data.toString());
                        PreferencesManager.getInstance(configs.getApplication())
                                .writeAtsSystemInfoArrayJson(regions.toString());
                        // This must follow the writes above, because updateAppInfo reads the entry
                        // back from preferences.
                        updateAppInfo();
                        // The flag is set before the callback, so a nested call made from the
                        // callback is answered from the flag.
                        mInfoLoaded = true;
                        callback.onComplete(0);
                    } else {
                        offline(callback);
                    }
                }, error -> offline(callback));
    }

    private void offline(OnCompleteBaseInfo callback) {
        // The cache is applied without setting the loaded flag, so the next call tries the server
        // again.
        if (hasLoadInfo()) {
            updateAppInfo();
        }
        callback.onComplete(-1);
    }

    /**
     * Requests the user's info unless it is known; the base info is applied from the cache first
     * when this process has not loaded it.
     */
    public void makeSureUserInfoExist(OnCompleteBaseInfo callback) {
        // After a successful load, this process has already run updateAppInfo, so the cache is
        // applied only when that did not happen.
        if (!mInfoLoaded && hasLoadInfo()) {
            updateAppInfo();
        }
        // A stored user id ends the call without a request, so user info that is already known is
        // not refreshed here.
        if (!TextUtils.isEmpty(UserInfoConfigs.getInstance().getId())) {
            callback.onComplete(0);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        Api.instance().getUserService().getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A reply without data still reports 0. The user id stays empty, and the next
                    // call asks again.
                    if (entity.data != null) {
                        saveUserInfo(entity.data);
                    }
                    callback.onComplete(0);
                }, error -> callback.onComplete(-1));
    }

    public boolean hasLoadInfo() {
        return PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).hasBaseInfo();
    }

    public boolean hasUserInfo() {
        // Both a token and a user id are needed; either one empty gives false.
        return !TextUtils.isEmpty(BuildConfigs.getInstance().getAccessToken())
                && !TextUtils.isEmpty(UserInfoConfigs.getInstance().getId());
    }

    /**
     * Applies the stored base info (loaded, or chosen by region) to BuildConfigs.
     */
    public static void updateAppInfo() {
        String json = PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication())
                .readSystemInfoArrayJson();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        AppInfoEntity entity = AppInfoEntity.instance(json);
        if (entity != null) {
            BuildConfigs.getInstance().setAppInfo(entity);
            // its company text and the agreement pages of its app id (the hosts are set above)
            SystemInfoEntity info = new SystemInfoEntity();
            info.appId = entity.appId;
            info.text = new SystemTextEntity();
            info.text.company_info = entity.companyInfo;
            MainPreaseUtils.updateAppConfigure(BuildConfigs.getInstance().getApplication(), info);
        }
    }

    private static void saveUserInfo(UserInfoSettingEntity obj) {
        UserInfoConfigs config = UserInfoConfigs.getInstance();
        // The stored id and student id are kept when the reply's are empty. setUserId and every
        // other setter take the reply's value as it is, empty or null included.
        if (!TextUtils.isEmpty(obj.id)) {
            config.setId(obj.id);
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
        if (!TextUtils.isEmpty(obj.studentId)) {
            config.setStudentId(obj.studentId);
        }
        config.setStudentState(obj.studentState);
        config.setSchoolId(obj.schoolId);
        config.setSchoolName(obj.schoolName);
        // MyClassActivity reads this class id to choose between the join row and the class
        // request.
        config.setClassId(obj.classId);
        config.setClassName(obj.className);
        config.setGradeId(obj.gradeId);
        config.setGradeName(obj.gradeName);
        config.setVersionId(obj.versionId);
        config.setPeriod(obj.period);
        config.setPeriodName(obj.periodName);
    }

    private static String versionName(Application application) {
        try {
            return application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    /**
     * makeSureUserInfoExist uses the same codes: 0 when user info is known or fetched, -1 on a
     * request error.
     */
    public interface OnCompleteBaseInfo {
        void onComplete(int code);
    }
}
