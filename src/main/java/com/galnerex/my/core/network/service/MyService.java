/*
 * Retrofit declarations for the account screens: each method returns an RxJava Observable of a
 * BaseEntity reply, and the request goes out only when that Observable is subscribed. Callers
 * build the parameter maps, so the keys the server expects live with them.
 */
package com.galnerex.my.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.galnerex.my.entity.CheckBindMobileEntity;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Endpoints of the "me" settings: mobile binding, user info, feedback and avatar.
 */
public interface MyService {

    /**
     * FieldMap is only allowed together with FormUrlEncoded, and each map entry becomes one
     * url-encoded body field.
     */
    @FormUrlEncoded
    @POST("/user/info/code")
    Observable<BaseEntity<Integer>> requestCode(@FieldMap Map<String, String> params);

    @GET("/user/info/checkbindmobile")
    Observable<BaseEntity<CheckBindMobileEntity>> requestCheckBindMobile(@QueryMap Map<String, String> params);

    @GET("/user/account/checkbindphone")
    Observable<BaseEntity<Boolean>> requestCheckUserPhoneNumber(@QueryMap Map<String, String> params);

    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/user/feedback/addFeedback")
    Observable<BaseEntity<String>> requestAddFeedback(@FieldMap Map<String, String> params);

    /**
     * PartMap needs Multipart: each key names one part that carries its RequestBody. The token
     * goes in the URL query instead.
     */
    @Multipart
    @POST("/user/info/avatar")
    Observable<BaseEntity<UpdateUserAvatarEntity>> requestUpdatePhoto(@Query("access-token") String accessToken,
                                                                      @PartMap Map<String, RequestBody> params);
}
