/*
 * Builds Retrofit service proxies whose base URL is the native URL from BuildConfigs with trailing
 * slashes stripped, followed by ApiService.URL. Every createService call builds a new OkHttpClient
 * and Retrofit; only the date-formatting Gson is shared through the singleton. A request first
 * passes a BODY-level logging interceptor, then a header-adding interceptor. At network level it
 * is forwarded unchanged, and the URL and the buffered response body are logged.
 */
package com.galnerex.composition.spot.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okio.Buffer;
import okio.BufferedSource;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import unnamed.TLogHelper;
import com.galnerex.mrouter.core.BuildConfigs;

public class ServiceFactory {

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes that creation happen once, even across threads.
     */
    static class SingletonHolder {
        private static final ServiceFactory INSTANCE = new ServiceFactory();

        private SingletonHolder() {
        }
    }

    private final Gson mGsonDateFormat;
    private static final long DEFAULT_TIMEOUT = 30;
    private static final Charset UTF8 = Charset.forName("UTF-8");


    private ServiceFactory() {
        // This one Gson is shared by every service that createService builds.
        mGsonDateFormat = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd hh:mm:ss")
                .create();
    }

    public static ServiceFactory getInstance() {
        return ServiceFactory.SingletonHolder.INSTANCE;
    }


    /**
     * 创建 service
     *
     * @param <S> 服务接口
     */
    public <S> S createService(Class<S> serviceClass) {
        // Each call builds a new Retrofit and a new OkHttpClient, so each service gets its own
        // client. Trailing slashes are stripped because URL starts with a slash, so "host/" joined
        // with it gives "host/index.php/Controller/" rather than a double slash.
        return new Retrofit.Builder()
                // the OCR host is the app API host (the hosts setting), not BASE_IP
                .baseUrl(BuildConfigs.getInstance().getNativeUrl2().replaceAll("/+$", "") + ApiService.URL)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(mGsonDateFormat))
                .build()
                .create(serviceClass);
    }

    /**
     * 配置 CLient日志
     */
    private Interceptor buildHttpLoggingInterceptor() {
        HttpLoggingInterceptor mInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                TLogHelper.error("dev", message);
            }
        });

        // BODY level logs headers and full bodies, so multipart image uploads are written to the
        // log as well.
        mInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return mInterceptor;
    }

    /**
     * 添加 okhttp配置
     */
    private OkHttpClient getOkHttpClient() {
        // Application interceptors run in the order added, so the logging interceptor logs the
        // request before the header interceptor below changes it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //增加日志记录
        builder.addInterceptor(buildHttpLoggingInterceptor());
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        //增加请求头
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // addHeader appends rather than replaces, so both Content-Type entries are kept.
                // Accept-Encoding is removed only from what the caller set.
                Request request = chain
                        .request()
                        .newBuilder()
                        .addHeader("Content-Type", "text/html; charset=gb2312")
                        .addHeader("Content-Type", "text/html; charset=UTF-8")
                        .removeHeader("Accept-Encoding")
                        .addHeader("Connection", "keep-alive")
                        .addHeader("Accept", "*/*")
                        .addHeader("Access-Control-Allow-Origin", "*")
                        .addHeader("Access-Control-Allow-Headers", "X-Requested-With")
                        .addHeader("Vary", "Accept-Encoding")
                        .addHeader("Cookie", "add cookies here")
                        .build();
                return chain.proceed(request);
            }
        });
        // 网络拦截器
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request mOriginRequest = chain.request();
                // The copy keeps the original method and body, so the request goes on as it came
                // in.
                Request mRequest = mOriginRequest
                        .newBuilder()
                        .method(mOriginRequest.method(), mOriginRequest.body())
                        .build();
                Response mResponse = chain.proceed(mRequest);
                TLogHelper.error("dev", "请求地址:" + mOriginRequest.url().url().toString());
                // request(Integer.MAX_VALUE) pulls up to that many bytes into the source's buffer,
                // so the body is held in memory. Reading from a clone leaves the original buffer
                // unread for the converter.
                BufferedSource mBufferedSource = mResponse.body().source();
                // Buffer the body.
                mBufferedSource.request(Integer.MAX_VALUE);
                Buffer mBuffer = mBufferedSource.buffer();
                Buffer buffer = mBuffer.clone();
                MediaType mediaType = mResponse.body().contentType();
                if (mediaType != null) {
                    // The charset falls back to UTF-8 when the content type names none. With no
                    // content type at all, the body is not logged.
                    java.nio.charset.Charset charset = mediaType.charset(UTF8);
                    if (charset != null) {
                        String responsString = buffer.readString(charset);
                        try {
                            // The parse only tests the JSON shape: a JSONException is printed, and
                            // the body is still logged and returned unchanged.
                            new JSONArray(responsString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        TLogHelper.error("dev", "返回的数据:" + responsString);
                    }
                }
                return mResponse;
            }
        });
        return builder.build();
    }


}
