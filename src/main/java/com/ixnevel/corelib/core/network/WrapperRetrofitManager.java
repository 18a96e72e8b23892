package com.ixnevel.corelib.core.network;

import com.ixnevel.corelib.core.AppConfigs;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.core.oldnetwork.covert.StringConverterFactory;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the modules' RetrofitServiceManagers. Each call builds a Retrofit for the host it is
 * given, so a changed host applies to the next request. Replies keep their status: the caller
 * (RetrofitRequestManager) tells success from failure.
 */
public abstract class WrapperRetrofitManager {

    /**
     * 欢迎界面接口域名
     */
    protected Retrofit getRetrofitWelcome() {
        return createRetrofit(BuildConfigs.getInstance().getAppInfoUrl());
    }

    protected Retrofit getRetrofit() {
        return createRetrofit(BuildConfigs.getInstance().getNativeUrl2());
    }

    protected Retrofit getOldRetrofit() {
        return createRetrofit(AppConfigs.NATIVE_URL);
    }

    protected Retrofit getRetrofitForString() {
        return createRetrofitForString(BuildConfigs.getInstance().getNativeUrl2());
    }

    public Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(buildClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Same host handling as createRetrofit; the reply body is handed over as a String.
     */
    public Retrofit createRetrofitForString(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(buildClient())
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Requests run on the io scheduler and deliver on the main thread.
     */
    public <T> Observable<T> transformation(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static OkHttpClient buildClient() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(LogUtils::debug);
        logInterceptor.setLevel(BuildConfigs.getInstance().isHasHttpLog()
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(logInterceptor)
                .addInterceptor(new RequestParamsInterceptor())
                .build();
    }
}
