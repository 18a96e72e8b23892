/*
 * Appends ver and access-token query parameters to each request, keeping its method and body, and
 * records a tracking event with the request path before passing it on.
 */
package com.ixnevel.corelib.core.network.interceptor;

import com.galnerex.mrouter.core.BuildConfigs;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.HttpUrl;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.TrackerFacade;

/**
 * 参数拦截器
 **/
public class RequestParamsInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        // 后缀加上access-token和ver参数
        Request oldRequest = chain.request();

        // addQueryParameter appends rather than replaces, so a URL already carrying ver ends up
        // with two; the token is read from BuildConfigs on every call.
        HttpUrl.Builder urlbuilder =
                oldRequest.url().newBuilder().scheme(oldRequest.url()
                        .scheme()).host(oldRequest.url().host())
                        .addQueryParameter("ver", "1.0.1")
                        .addQueryParameter("access-token",
                                BuildConfigs.getInstance().getAccessToken());

        Request newRequest = oldRequest.newBuilder().method(oldRequest.method(), oldRequest.body()).url(urlbuilder.build()).build();

        HashMap<String, String> props = new HashMap<>();

        // Only the encoded path of the original URL goes into the event, so the added query
        // parameters are not part of it.
        props.put("url", oldRequest.url().encodedPath());

        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Request", props);

        return chain.proceed(newRequest.newBuilder().build());
    }
}
