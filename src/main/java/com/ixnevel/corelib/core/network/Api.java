/*
 * Keeps one set of Retrofit services for corelib, bound to the API host that BuildConfigs reports.
 * Each instance() call compares that host with the one the services were built for, and rebuilds
 * the Retrofit and all six services when it differs. Callers should therefore fetch a service
 * through instance() each time rather than keep it.
 */
package com.ixnevel.corelib.core.network;

import com.ixnevel.corelib.core.network.interceptor.ErrorHandingInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.core.network.service.composition.CompositionService;
import com.ixnevel.corelib.core.network.service.mockexam.MockExamService;
import com.ixnevel.corelib.core.network.service.pay.PayService;
import com.ixnevel.corelib.core.network.service.practice.PracticeService;
import com.ixnevel.corelib.core.network.service.task.TaskService;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The services of corelib against the app's API host (BuildConfigs.getNativeUrl2()). Replies
 * whose status is not 1000 arrive as XSServerException. The services are built again when the
 * host has changed (region switch, base info reload).
 */
public class Api {

    /**
     * Created eagerly; the services are built on the first instance() call.
     */
    private static final Api sInstance = new Api();

    private String mBaseUrl;
    private Retrofit mRetrofit;
    private TaskService mTaskService;
    private UserService mUserService;
    private PayService mPayService;
    private PracticeService mPracticeService;
    private CompositionService mCompositionService;
    private MockExamService mMockExamService;

    private Api() {
    }

    public static Api instance() {
        // Runs on every call, so a host change is picked up before the caller gets a service.
        sInstance.checkHost();
        return sInstance;
    }

    private synchronized void checkHost() {
        String baseUrl = BuildConfigs.getInstance().getNativeUrl2();
        // Services are reused only when they exist and the host is unchanged. A switch from host A
        // to B makes the next call build services for B, while service objects taken earlier keep
        // sending to A.
        if (mRetrofit != null && baseUrl != null && baseUrl.equals(mBaseUrl)) {
            return;
        }
        mBaseUrl = baseUrl;
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(buildClient())
                .addConverterFactory(XSGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // All six services come from one Retrofit and are replaced together, so they share one
        // host.
        mTaskService = mRetrofit.create(TaskService.class);
        mUserService = mRetrofit.create(UserService.class);
        mPayService = mRetrofit.create(PayService.class);
        mPracticeService = mRetrofit.create(PracticeService.class);
        mCompositionService = mRetrofit.create(CompositionService.class);
        mMockExamService = mRetrofit.create(MockExamService.class);
    }

    /**
     * Headers, log, HTTP errors (401 -> XSTokenInvalidException) and the access token, as the
     * other clients of the app install them.
     */
    private static OkHttpClient buildClient() {
        // The level is read at build time, so a changed log flag applies only at the next rebuild.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(LogUtils::debug);
        logInterceptor.setLevel(BuildConfigs.getInstance().isHasHttpLog()
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // OkHttp runs application interceptors in the order added for the request and in reverse
        // for the response. The log therefore sees the request after the header interceptor and
        // before the error and params interceptors.
        return new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(logInterceptor)
                .addInterceptor(new ErrorHandingInterceptor())
                .addInterceptor(new RequestParamsInterceptor())
                .build();
    }

    public TaskService getTaskService() {
        return mTaskService;
    }

    public UserService getUserService() {
        return mUserService;
    }

    public PayService getPayService() {
        return mPayService;
    }

    public PracticeService getPracticeService() {
        return mPracticeService;
    }

    public CompositionService getCompositionService() {
        return mCompositionService;
    }

    public MockExamService getMockExamService() {
        return mMockExamService;
    }

    /**
     * The mock exam service under its older name (score report).
     */
    public MockExamService getApiService() {
        // Returns the same object as getMockExamService.
        return mMockExamService;
    }
}
