/*
 * Checks whether each configured host responds and reports the result row by row. reset fills
 * mList and mUrls in parallel, one entry per host. startCheck runs probe on a worker thread, posts
 * each result to the main thread through mHandler, and at the end posts overall success or
 * failure. stopCheck clears mChecking and cancels the call in flight; mWorker marks which thread
 * owns the current run, and state shared between threads changes under the presenter's lock.
 */
package com.galnerex.interactive.netcheck.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.NetCheckApi;
import com.galnerex.interactive.netcheck.adapter.NetCheckEntity;
import com.galnerex.interactive.netcheck.view.NetCheckUIOption;
import com.galnerex.mrouter.core.BuildConfigs;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import unnamed.NetCheckResponse;
import unnamed.ViewUtil;

/**
 * Network check: probes each host the app uses (app info, API, web pages, data files) through
 * NetCheckApi, one after the other, and shows for each whether it answered.
 */
public class NetCheckPresenter extends XSCommonPresenter<NetCheckUIOption> {

    /**
     * Row titles, in the same order as the host urls built in reset.
     */
    private static final String[] TITLES = {"配置服务", "接口服务", "网页服务", "资源服务"};

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<NetCheckEntity> mList = new ArrayList<>();
    private final List<String> mUrls = new ArrayList<>();
    private volatile boolean mChecking;
    private volatile Call<NetCheckResponse> mCall;
    /**
     * Thread of the current run; a worker that finds another thread here discards its results and
     * stops.
     */
    private volatile Thread mWorker;
    private NetCheckApi mApi;

    public NetCheckPresenter(Context context) {
        mContext = context;
        reset();
    }

    public boolean isChecking() {
        return mChecking;
    }

    /** Every host back to "checking". */
    public void reset() {
        BuildConfigs configs = BuildConfigs.getInstance();
        String[] urls = {configs.getAppInfoUrl(), configs.getNativeUrl2(), configs.getH5Url(), configs.getDataHost()};
        // Both lists are rebuilt together so that index i names the same host in each; rows start
        // as type 0 with the loading icon.
        mList.clear();
        mUrls.clear();
        for (int i = 0; i < urls.length; i++) {
            NetCheckEntity entity = new NetCheckEntity();
            entity.title = TITLES[i];
            entity.des = "检测中...";
            entity.type = 0;
            entity.leftDrawable = ViewUtil.getDrawable(R.drawable.ssound_ic_net_check_loading);
            mList.add(entity);
            mUrls.add(urls[i]);
        }
    }

    public void showData() {
        if (isAttached()) {
            mUIOption.showData(mList);
        }
    }

    /** Probes the hosts in turn on a worker thread; the rows and the progress follow on the main thread. */
    public void startCheck() {
        synchronized (this) {
        // A second call while a run is active does nothing.
        if (mChecking) {
            return;
        }
        mChecking = true;
        mWorker = new Thread(() -> {
            int failed = 0;
            for (int i = 0; i < mList.size() && isCurrentRun(); i++) {
                boolean ok = probe(mUrls.get(i));
                // A later startCheck replaced this worker, so this probe's result is dropped
                // rather than shown.
                if (mWorker != Thread.currentThread()) {
                    break;
                }
                failed += ok ? 0 : 1;
                final int index = i;
                mHandler.post(() -> showResult(index, ok));
            }
            final boolean allOk = failed == 0;
            final boolean finished;
            // Inside the lambda, this is still the presenter, so this is the same lock startCheck
            // and stopCheck use. Only the run that is still current clears mChecking and posts the
            // overall outcome.
            synchronized (this) {
                finished = isCurrentRun();
                if (finished) {
                    mChecking = false;
                }
            }
            if (finished) {
                mHandler.post(() -> {
                    if (isAttached()) {
                        if (allOk) {
                            mUIOption.showNetCheckSuccess();
                        } else {
                            mUIOption.showNetCheckFailed();
                        }
                    }
                });
            }
        }, "net-check");
        mWorker.start();
        }
    }

    public void stopCheck() {
        synchronized (this) {
            mChecking = false;
            // Cancelling makes the worker's blocking execute throw, so probe returns false at
            // once.
            Call<NetCheckResponse> call = mCall;
            if (call != null) {
                call.cancel();
            }
        }
    }

    private boolean isCurrentRun() {
        return mChecking && mWorker == Thread.currentThread();
    }

    private void showResult(int index, boolean ok) {
        NetCheckEntity entity = mList.get(index);
        // Type 1 marks success and 2 marks failure, against 0 while checking.
        entity.type = ok ? 1 : 2;
        entity.des = ok ? "连接正常" : "连接失败，请检查网络";
        entity.leftDrawable = ViewUtil.getDrawable(ok ? R.drawable.ssound_ic_net_check_complete_100 : R.drawable.ssound_ic_no_net);
        if (isAttached()) {
            mUIOption.notifyItem(index);
            // Progress counts finished rows: index 1 of 4 gives 2 * 100 / 4 = 50%.
            mUIOption.notifyProgress((index + 1) * 100 / mList.size() + "%");
        }
    }

    /** Whether the host answers at all (any HTTP status); an empty or malformed url fails. */
    private boolean probe(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return false;
        }
        try {
            Call<NetCheckResponse> call = api().get(url);
            // The call is registered under the lock so stopCheck can cancel it; if the run was
            // stopped first, the call is never executed.
            synchronized (this) {
                if (!isCurrentRun()) {
                    return false;
                }
                mCall = call;
            }
            // Retrofit's execute returns for any HTTP status and throws only on network failure,
            // cancellation or a converter error, so reaching here means the host answered.
            call.execute();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private NetCheckApi api() {
        if (mApi == null) {
            // Built once on first use. Retrofit.Builder needs a base url to build, and the
            // converter closes every body and returns an empty NetCheckResponse, so no answer is
            // parsed.
            mApi = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(new OkHttpClient())
                    .addConverterFactory(new Converter.Factory() {
                        // Only the arrival of an answer counts; its body is not read.
                        @Override
                        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                            return body -> {
                                body.close();
                                return new NetCheckResponse();
                            };
                        }
                    })
                    .build()
                    .create(NetCheckApi.class);
        }
        return mApi;
    }
}
