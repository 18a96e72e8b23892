/*
 * Builds a Retrofit client for the app-info service and exposes two requests for base app
 * information. The constructor configures OkHttp with optional certificate pinning, HTTP logging,
 * a header interceptor, system-default TLS trust and 10-second timeouts, then creates the
 * AppInfoService proxy bound to the given base URL. Each request builds the same parameter map and
 * returns an Observable that runs on the io scheduler and delivers on the main thread.
 */
package com.ixnevel.corelib.core;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.service.AppInfoService;
import com.galnerex.mrouter.core.BuildConfigs;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class DefaultRetrofitManager {
    private final AppInfoService mService;
    private final String mAppInfoUrl;

    private DefaultRetrofitManager(String appInfoUrl) {
        mAppInfoUrl = appInfoUrl;
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        // 判断是不是正式环境
        if (mAppInfoUrl.contains("release")) {
            Log.d("SSLCertificatePinner", "baseUrl => " + mAppInfoUrl);
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add(okhttp3.HttpUrl.get(mAppInfoUrl).host(), "sha256/2jOLJNT2qiQ5DTKVOWv7d4fJsj57YbFDnS1+Q6UN9fM").build();
            builder.certificatePinner(certificatePinner);
        }
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(BuildConfigs.getInstance()
                .isHasHttpLog() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order added, so the logger sees each request before
        // RequestHeaderInterceptor handles it.
        builder.addInterceptor(logInterceptor);
        builder.addInterceptor(new RequestHeaderInterceptor());
        SSLContext sslContext = null;
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager trustManagers = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            TrustManager[] trustManager = new TrustManager[]{trustManagers};
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManager, new SecureRandom());

            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManagers);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // Retrofit rejects a base URL whose path does not end in "/".
        mService = new Retrofit.Builder().client(builder.build())
                .baseUrl(mAppInfoUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AppInfoService.class);
    }

    /**
     * Each call builds a new OkHttpClient and service; nothing is cached.
     */
    public static DefaultRetrofitManager instance(String baseUrl) {
        return new DefaultRetrofitManager(baseUrl);
    }

    public Observable<Response<ResponseBody>> requestBaseInfo(String screenScale, String appId, String versionCode) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("mobile_sys", "android");
        // size is left out when screenScale is null or empty; e.g. ("", "7", "120") sends
        // app_id=7, mobile_sys=android and app_version=120 only.
        if (!TextUtils.isEmpty(screenScale)) {
            params.put("size", screenScale);
        }
        params.put("app_version", versionCode);
        return mService.requestBaseInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same parameters as requestBaseInfo, sent through the service's requestBaseInfoV2 endpoint.
     */
    public Observable<Response<ResponseBody>> requestBaseInfoV2(String screenScale, String appId, String versionCode) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("mobile_sys", "android");
        if (!TextUtils.isEmpty(screenScale)) {
            params.put("size", screenScale);
        }
        params.put("app_version", versionCode);
        return mService.requestBaseInfoV2(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
