/*
 * Connects one service observable to an ObserverCallback: set the source and the callback, then
 * call subscribe, which starts the request and forwards the outcome that BaseCurrencyObserver
 * reports. subscribe throws NullPointerException when no source was set.
 */
package com.ixnevel.corelib.core.network;

import android.content.Context;

import com.ixnevel.corelib.core.network.observer.BaseCurrencyObserver;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs one request of a RetrofitServiceManager: subscribes on io, delivers on the main thread,
 * status "1000" -> onSuccess(data), other statuses -> onFailure(status, msg, false), errors ->
 * onFailure("4000", message, true).
 */
public class RetrofitRequestManager<T> {

    private final Context mContext;
    private Observable<BaseEntity<T>> mSourceObservable;
    /**
     * Read when a result arrives, not at subscribe time, so a callback set or replaced after
     * subscribe still gets the result.
     */
    private ObserverCallback<T> mObserverCallback;

    public RetrofitRequestManager(Context context) {
        mContext = context;
    }

    public void setSourceObservable(Observable<BaseEntity<T>> sourceObservable) {
        mSourceObservable = sourceObservable;
    }

    public void setObserverCallback(ObserverCallback<T> observerCallback) {
        mObserverCallback = observerCallback;
    }

    public void subscribe() {
        // subscribeOn moves the request to the io pool, and observeOn makes onSuccess and
        // onFailure run on the main thread.
        mSourceObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCurrencyObserver<BaseEntity<T>, T>() {
                    @Override
                    public void onSuccess(T data) {
                        // With no callback set, the result is dropped.
                        if (mObserverCallback != null) {
                            mObserverCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(String status, String msg, boolean codeException) {
                        if (mObserverCallback != null) {
                            mObserverCallback.onFailure(status, msg, codeException);
                        }
                    }
                });
    }
}
