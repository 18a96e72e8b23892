/*
 * Gives the "me" settings requests a single shared entry point. Each public method creates the
 * MyService interface from the base class's getRetrofit and calls the matching endpoint. It then
 * passes the resulting Observable through the base class's transformation before returning it, so
 * every request shares that handling.
 */
package com.galnerex.my.core.network;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.galnerex.my.core.network.service.MyService;
import com.galnerex.my.entity.CheckBindMobileEntity;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * Network entry of the "me" settings, against the API host (getNativeUrl2).
 */
public class RetrofitServiceManager extends WrapperRetrofitManager {

    /**
     * Holder idiom: the instance is built when getInstance first touches this class. Class
     * initialisation runs only once, so a single instance exists even across threads.
     */
    static class ApiWrapperHolder {
        private static final RetrofitServiceManager sInstance = new RetrofitServiceManager();

        private ApiWrapperHolder() {
        }
    }

    public static RetrofitServiceManager getInstance() {
        return ApiWrapperHolder.sInstance;
    }

    private MyService getMyService() {
        // create is called on every request, so each call gets a new service proxy; whether the
        // Retrofit object itself is reused depends on the base class.
        return getRetrofit().create(MyService.class);
    }

    public Observable<BaseEntity<Integer>> requestCode(Map<String, String> map) {
        return transformation(getMyService().requestCode(map));
    }

    public Observable<BaseEntity<CheckBindMobileEntity>> requestCheckBindMobile(Map<String, String> map) {
        return transformation(getMyService().requestCheckBindMobile(map));
    }

    public Observable<BaseEntity<Boolean>> requestCheckUserPhoneNumber(Map<String, String> map) {
        return transformation(getMyService().requestCheckUserPhoneNumber(map));
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> map) {
        return transformation(getMyService().requestUserInfo(map));
    }

    public Observable<BaseEntity<String>> requestAddFeedback(Map<String, String> map) {
        return transformation(getMyService().requestAddFeedback(map));
    }

    public Observable<BaseEntity<UpdateUserAvatarEntity>> requestUpdatePhoto(String accessToken,
                                                                             Map<String, RequestBody> params) {
        // Unlike the other requests, the access token is passed explicitly, and the parameters are
        // a map of RequestBody parts rather than plain strings.
        return transformation(getMyService().requestUpdatePhoto(accessToken, params));
    }
}
