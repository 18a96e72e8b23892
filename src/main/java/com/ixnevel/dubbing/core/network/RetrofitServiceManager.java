/*
 * Singleton that turns DubbingService endpoints into observables. Each request method builds a
 * Retrofit for one of two configured base URLs, creates the service proxy from it, and passes the
 * call through the inherited transformation. requestUserInfo goes to the native URL, while the
 * base-info, feedback and class-list requests go to the app-info URL.
 */
package com.ixnevel.dubbing.core.network;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;
import com.ixnevel.dubbing.core.network.service.DubbingService;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import io.reactivex.Observable;

public class RetrofitServiceManager extends WrapperRetrofitManager {


    public static RetrofitServiceManager getInstance() {
        return ApiWrapperHolder.sInstance;
    }

    /**
     * Holder idiom: the JVM initializes this class, and so creates sInstance, the first time
     * getInstance reads it, and class-initialization locking makes that creation happen only once.
     */
    static class ApiWrapperHolder {
        private static final RetrofitServiceManager sInstance = new RetrofitServiceManager();

        private ApiWrapperHolder() {}
    }

    protected Retrofit getRetrofitWelcome() {
        return createRetrofit(BuildConfigs.getInstance().getAppInfoUrl());
    }

    protected Retrofit getRetrofit() {
        return createRetrofit(BuildConfigs.getInstance().getNativeUrl2());
    }

    /**
     * A new proxy is created on every call, and the base URL is read from BuildConfigs on every
     * request rather than once.
     */
    private DubbingService getDubbingService() {
        return getRetrofit().create(DubbingService.class);
    }

    /**
     * 获取我的个人信息列表
     */
    public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> params) {
        return transformation(getDubbingService().requestUserInfo(params));
    }


    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> params) {
        return transformation(getRetrofitWelcome().create(DubbingService.class).requestBaseInfo(params));
    }


    public Observable<BaseEntity<String>> requestFeedback(Map<String, String> params) {
        return transformation(getRetrofitWelcome().create(DubbingService.class).requestFeedback(params));
    }

    /**
     * 可用班级列表
     */
    public Observable<BaseEntity<ChangeClassEntity>> requestChangeClass(Map<String, String> params) {
        return transformation(getRetrofitWelcome().create(DubbingService.class).requestChangeClass(params));
    }
}
