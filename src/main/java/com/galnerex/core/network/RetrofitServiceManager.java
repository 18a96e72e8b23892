/*
 * Exposes login, user-info and base-info requests as RxJava Observables over Retrofit. A lazily
 * created singleton builds a Retrofit instance from one of two base URLs read from BuildConfigs.
 * It creates the service interface on each call and passes the raw Observable through the
 * inherited transformation step before returning it. Nothing is kept between calls, so every
 * request rebuilds its Retrofit and service proxy.
 */
package com.galnerex.core.network;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.galnerex.core.network.service.LoginService;
import com.galnerex.core.network.service.PracticeService;
import com.galnerex.entity.CheckBindMobileEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import io.reactivex.Observable;

public class RetrofitServiceManager extends WrapperRetrofitManager{

    /**
     * 单例模式
     */
    static class ApiWrapperHolder {
        /**
         * Kept in a nested holder class, so the instance is created only when getInstance first
         * touches the holder, and JVM class initialisation makes that creation thread-safe.
         */
        private static final RetrofitServiceManager sInstance =
                new RetrofitServiceManager();

        private ApiWrapperHolder() {}
    }

    public static RetrofitServiceManager getInstance() {
        return ApiWrapperHolder.sInstance;
    }

    /**
     * Called by every request method except requestBaseInfo, which uses getRetrofitWelcome and the
     * app-info URL instead.
     */
    protected Retrofit getRetrofit(){
        return createRetrofit(BuildConfigs.getInstance().getNativeUrl2());
    }

    private LoginService getLoginService(){
        return getRetrofit().create(LoginService.class);
    }

    private PracticeService getUserService(){
        return getRetrofit().create(PracticeService.class);
    }

    protected Retrofit getRetrofitWelcome(){
        return createRetrofit(BuildConfigs.getInstance().getAppInfoUrl());
    }

    public Observable<BaseEntity<CheckBindMobileEntity>>
                    requestCheckBindMobile(Map<String, String> map){
        return transformation(getLoginService().requestCheckBindMobile(map));
    }


    public Observable<BaseEntity<Integer>> requestCode(Map<String, String> map){
        return transformation(getLoginService().requestCode(map));
    }


    public Observable<BaseEntity<String[]>> requestVerify(Map<String, String> map){
        return transformation(getLoginService().requestVerify(map));
    }

    public Observable<BaseEntity<UserInfoSettingEntity>>requestUserInfo(Map<String, String> map){
        return transformation(getUserService().requestUserInfo(map));
    }

    /**
     * Unlike the other requests, this builds its service from the app-info base URL through
     * getRetrofitWelcome.
     */
    public Observable<BaseEntity<List<SystemInfoEntity>>>  requestBaseInfo(Map<String, String> map){
        PracticeService service=getRetrofitWelcome().create(PracticeService.class);
        return transformation(service.requestBaseInfo(map));
    }

}
