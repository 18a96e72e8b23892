/*
 * Builds the Retrofit APIService used for network calls and hands out one shared client that holds
 * it. The constructor configures OkHttp with 10-second read and connect timeouts, four
 * interceptors, TLS backed by the platform's default trust store, and a logging level read from
 * BuildConfigs. It then builds Retrofit with a string converter and an RxJava2 call adapter.
 * getInstance normally returns the holder's client. When BuildConfigs reports a switched host, it
 * first rebuilds the client and clears that flag, so the new client's settings are read afresh.
 */
package com.galnerex.composition.MCNet;

import com.ixnevel.corelib.core.network.interceptor.ErrorHandingInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.core.oldnetwork.APIService;
import com.ixnevel.corelib.core.oldnetwork.covert.StringConverterFactory;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;

public class MCRetrofitClient {

    private APIService apiService;

    /**
     * OkHttp runs application interceptors in the order they are added. Here the logger sits
     * second: after the header interceptor and ahead of the error and params interceptors.
     * Reordering these lines changes which stage of the request each one sees.
     */
    private MCRetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(buildHttpLoggingInterceptor());
        builder.addInterceptor(new ErrorHandingInterceptor());
        builder.addInterceptor(new RequestParamsInterceptor());
        addTrustManager(builder);
        OkHttpClient client = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://eval-api.example/")
                .client(client)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(APIService.class);
    }


    /**
     * The first client is created when ApiHolder is first touched, which happens on the first
     * getInstance call. The field is not final because getInstance replaces it after a host
     * switch.
     */
    static class ApiHolder {
        private static MCRetrofitClient client = new MCRetrofitClient();
    }


    public static MCRetrofitClient getInstance() {
        // Clearing the flag right after rebuilding means only the first call after a switch pays
        // for a new client. Later calls reuse it until the flag is set again.
        if (BuildConfigs.getInstance().isSwitchedHost()) {
            ApiHolder.client = new MCRetrofitClient();
            BuildConfigs.getInstance().setSwitchedHost(false);
        }
        return ApiHolder.client;
    }


    /**
     * 在OKhttp中使用系统默认的https证书校验
     */
    private void addTrustManager(OkHttpClient.Builder builder) {
        try {
            // Calling init with a null KeyStore loads the platform's default trusted certificates.
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                // Only the first X509TrustManager is used, and the early return stops the loop. If
                // none is found, the builder keeps OkHttp's own default TLS setup.
                if (manager instanceof X509TrustManager) {
                    final X509TrustManager x509TrustManager = (X509TrustManager) manager;
                    final SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
                    builder.sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager);
                    return;
                }
            }
        } catch (KeyManagementException e) {
            // Each failure is only printed. The constructor still builds the client, without the
            // custom socket factory.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置LOG信息
     */
    private HttpLoggingInterceptor buildHttpLoggingInterceptor() {
        // Every log line goes through LogUtils.debug.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(s -> {
            LogUtils.debug(s);
        });
        // BODY logs headers and bodies; NONE logs nothing. The flag is read once per client, so a
        // change takes effect only when the client is rebuilt.
        httpLoggingInterceptor.setLevel(BuildConfigs.getInstance().isHasHttpLog()
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }


    /**
     * Returns the service made in the constructor. A caller that keeps this reference keeps the
     * old service after getInstance rebuilds the client.
     */
    public APIService getAPIService4() {
        return apiService;
    }


}
