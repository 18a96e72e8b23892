/*
 * Base RxJava observer that leaves onNext to subclasses and turns any stream error into user
 * feedback. onError sends an XSTokenInvalidException to XSSpUtil.logout(), and every other
 * throwable goes to handleNetError. That method passes an XSException's status and message to the
 * net error callback from BuildConfigs, and maps any other error to a centered toast chosen by
 * exception type.
 */
package com.ixnevel.corelib.core.network.observer;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.ixnevel.corelib.core.network.error.XSException;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.error.XSTokenInvalidException;
import com.ixnevel.corelib.core.network.error.XSUnKnowException;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.mrouter.callback.INetErrorCallback;
import com.galnerex.mrouter.core.BuildConfigs;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public abstract class XSObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        handleXSException(e);
    }

    @Override
    public void onComplete() {

    }

    /**
     * The checks run in order, so a throwable that matches an earlier instanceof branch never
     * reaches a later one; only the final branch also prints the stack trace.
     */
    private void handleXSException(Throwable throwable) {
        if (throwable instanceof XSServerException) {
            handleNetError(throwable);
        } else if (throwable instanceof XSNetWorkException) {
            handleNetError(throwable);
        } else if (throwable instanceof XSUnKnowException) {
            handleNetError(throwable);
        } else if (throwable instanceof XSTokenInvalidException) {
            XSSpUtil.logout();
        } else {
            handleNetError(throwable);
            throwable.printStackTrace();
        }
    }

    private void handleNetError(Throwable throwable) {

        if (throwable instanceof XSException) {
            int status = ((XSException) throwable).status;
            String msg = ((XSException) throwable).msg;

            // A server exception without its own message falls back to its attached response, and
            // then both message and status come from it; for example, an empty msg with a response
            // code of 502 reports status 502 and that response's message.
            if (TextUtils.isEmpty(msg) && throwable instanceof XSServerException) {
                XSServerException serverException = (XSServerException) throwable;
                if (serverException.mResponse != null) {
                    msg = serverException.mResponse.message();
                    status = serverException.mResponse.code();
                }
            }

            // No callback may be registered, and in that case the error is dropped without any
            // feedback.
            INetErrorCallback netErrorCallBack = BuildConfigs.getInstance().getNetErrorCallBack();
            if(netErrorCallBack != null){
                netErrorCallBack.netErrorAction(status, msg);
            }
        } else {

            // For errors that are not an XSException, an unknown host, a timeout and JSON parse
            // failures each get their own toast, a NullPointerException shows nothing, and
            // anything else gets a generic toast.
            if (throwable instanceof UnknownHostException) {
                ToastUtils.showCenterToast("请检查网络是否连接");
            } else if (throwable instanceof SocketTimeoutException) {
                ToastUtils.showCenterToast("网络连接超时");
            } else if (throwable instanceof JSONException || throwable instanceof JsonParseException) {
                ToastUtils.showCenterToast("暂不支持当前版本");
            } else if (throwable instanceof NullPointerException) {
                // ignore
            } else {
                ToastUtils.showCenterToast("网络请求失败");
            }

        }

    }


}
