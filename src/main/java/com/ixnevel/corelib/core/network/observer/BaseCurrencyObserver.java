/*
 * Unwraps BaseEntity responses: status "1000" goes to onSuccess with the entity's data, any other
 * status goes to onFailure, and a stream error goes to onFailure as "4000" with codeException
 * true. Each outcome is first tracked through TrackerFacade, using one static map shared by all
 * instances.
 */
package com.ixnevel.corelib.core.network.observer;

import android.content.Context;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import unnamed.TrackerFacade;

/**
 * 自定义Observer 处理 status,msg,data
 */

public abstract class BaseCurrencyObserver<T extends BaseEntity<R>, R> implements Observer<T> {
    private static final String TAG = "CaiDouObserver";
    private Context mContext;
    /**
     * Cleared before each fill so that a failure's msg key is not carried into a later success
     * event.
     */
    private static final HashMap<String, String> args = new HashMap<>();

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.debug("onError: " + e);
        args.clear();
        args.put("status", "4000");
        args.put("msg", e.getMessage() + " 异常 ");
        TrackerFacade.enterPageWithNullName("Custom_Event_Server-ResponseConvert", args);
        //代码异常
        onFailure("4000", e.getMessage(), true);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T entity) {

        LogUtils.debug("onNext: " + entity);

        // Comparing from the literal keeps a null status off the success path, so it reaches
        // onFailure with status null, while "1000" passes data on.
        if ("1000".equals(entity.status)) {

            args.clear();
            args.put("status", entity.status);
            TrackerFacade.enterPageWithNullName("Custom_Event_Server-ResponseConvert", args);

            onSuccess(entity.data);
        } else {
            args.clear();
            args.put("status", entity.status);
            args.put("msg", entity.msg);
            TrackerFacade.enterPageWithNullName("Custom_Event_Server-ResponseConvert", args);

            onFailure(entity.status, entity.msg, false);
        }

    }

    public abstract void onSuccess(R data);

    /**
     * @param codeException code初步解析出现异常 exception data 空指针
     */
    public abstract void onFailure(String status, String msg, boolean codeException);
}
