/*
 * Retrofit interface that fetches a NetCheckResponse from a full URL given on each call.
 */
package com.galnerex.interactive.netcheck;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import unnamed.NetCheckResponse;

public interface NetCheckApi {

    @GET
    Call<NetCheckResponse> get(@Url String url);
}
