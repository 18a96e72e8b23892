/*
 * Builds one shared OkHttpClient and, on demand, two Retrofit APIService proxies on top of it, so
 * both share the same timeouts and interceptor chain. Each getter reads its host from BuildConfigs
 * on every call and compares it with the host its cached proxy was built from. The getters are
 * synchronized on this single instance, so the check and the rebuild of a cached service happen as
 * one step.
 */
package com.ixnevel.corelib.core.oldnetwork;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.interceptor.ErrorHandingInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.core.oldnetwork.covert.StringConverterFactory;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The old network's client: APIService with the String converter, the first one against the
 * app-info host (base info), the second against the API host. A service is built again when its
 * host in BuildConfigs has changed.
 */
public class RetrofitClient {

    /**
     * Created eagerly when the class loads, so the constructor's reads of BuildConfigs happen at
     * that moment.
     */
    private static final RetrofitClient sInstance = new RetrofitClient();

    private final OkHttpClient mClient;
    private String mFirstUrl;
    private APIService mFirstService;
    private String mUrl2;
    private APIService mService2;

    private RetrofitClient() {
        // The log level is fixed here, once; toggling isHasHttpLog afterwards does not change
        // logging for this client.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(LogUtils::debug);
        logInterceptor.setLevel(BuildConfigs.getInstance().isHasHttpLog()
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order added, so the log sees the request as
        // RequestHeaderInterceptor left it, before the two later interceptors run; replies pass
        // back through them in reverse order.
        mClient = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(logInterceptor)
                .addInterceptor(new ErrorHandingInterceptor())
                .addInterceptor(new RequestParamsInterceptor())
                .build();
    }

    public static RetrofitClient getInstance() {
        return sInstance;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an unchanged null host reuses the cached
     * proxy instead of rebuilding.
     */
    public synchronized APIService getFirstService() {
        String url = BuildConfigs.getInstance().getAppInfoUrl();
        if (mFirstService == null || !TextUtils.equals(url, mFirstUrl)) {
            mFirstUrl = url;
            mFirstService = create(url);
        }
        return mFirstService;
    }

    /**
     * Same cache-and-rebuild rule as getFirstService, but keyed on the native URL 2 host and its
     * own pair of fields.
     */
    public synchronized APIService getAPIService2() {
        String url = BuildConfigs.getInstance().getNativeUrl2();
        if (mService2 == null || !TextUtils.equals(url, mUrl2)) {
            mUrl2 = url;
            mService2 = create(url);
        }
        return mService2;
    }

    /**
     * Only String return bodies get a converter here, so APIService methods must yield String (or
     * Observable<String> through the RxJava2 adapter).
     */
    private APIService create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mClient)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService.class);
    }
}
