/*
 * Runs GET requests on one shared OkHttpClient with 10-second connect and read timeouts.
 * requestUrl builds the request, enqueues it, and relays the result through a main-looper handler.
 * Each path, whether a bad url, a network failure, a body read error, or a completed response,
 * posts exactly one of onSuccess or onFaild.
 */
package com.ixnevel.corelib.utils.net;

import android.os.Handler;
import android.os.Looper;

import com.ixnevel.corelib.callback.HttpCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a url's text in the background; the callback runs on the main thread.
 */
public class HttpsUtils {

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper, so callbacks run on the UI thread and never on OkHttp's worker
     * threads.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void requestUrl(String url, final HttpCallback callback) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-http(s)
            // url. The failure is posted rather than called directly, so it too arrives on the
            // main thread.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            sMainHandler.post(callback::onFaild);
            return;
        }
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sMainHandler.post(callback::onFaild);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // The body is read here on the background thread, because string() blocks on
                    // the network.
                    body = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    response.close();
                    sMainHandler.post(callback::onFaild);
                    return;
                }
                // Only a 2xx response with a body succeeds. For example, a 404 that carries a body
                // still ends in onFaild.
                final boolean ok = response.isSuccessful() && body != null;
                // The response is closed before switching threads. The body text is already held
                // in body.
                response.close();
                sMainHandler.post(() -> {
                    if (ok) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFaild();
                    }
                });
            }
        });
    }
}
