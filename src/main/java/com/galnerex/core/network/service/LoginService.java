/*
 * Retrofit interface for the mobile-binding and verification-code endpoints. Each method's map
 * becomes URL query parameters for GET or a form-encoded body for POST, and the call is emitted as
 * an Observable of a BaseEntity.
 */
package com.galnerex.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.entity.CheckBindMobileEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface LoginService {

    @GET("user/info/checkbindmobile")
    Observable<BaseEntity<CheckBindMobileEntity>> requestCheckBindMobile(
            @QueryMap Map<String, String> params);


    /**
     * FormUrlEncoded is required here because Retrofit accepts FieldMap only on form-encoded
     * requests.
     */
    @FormUrlEncoded
    @POST("user/info/code")
    Observable<BaseEntity<Integer>> requestCode(@FieldMap Map<String, String> params);

    @GET("user/info/verify")
    Observable<BaseEntity<String[]>> requestVerify(@QueryMap Map<String, String> params);
}
