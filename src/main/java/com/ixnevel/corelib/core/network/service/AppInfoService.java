/*
 * Retrofit declarations for the base-info requests, returning the raw Response with an unparsed
 * body so the caller reads the HTTP status and content itself; params become query parameters.
 */
package com.ixnevel.corelib.core.network.service;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import okhttp3.ResponseBody;
import io.reactivex.Observable;

public interface AppInfoService {

    /**
     * 获取基础类型
     */
    @GET("/business/app/baseInfo")
    Observable<Response<ResponseBody>> requestBaseInfo(@QueryMap Map<String, String> params);


    /**
     * 获取基础类型
     */
    @GET("/business/app/baseInfov2")
    Observable<Response<ResponseBody>> requestBaseInfoV2(@QueryMap Map<String, String> params);
}
