/*
 * Success-only consumer for BaseEntity results: accept rejects any other type with
 * XSNotSupportException, calls onSuccess for status "1000", logs "4000" and "401", and ignores
 * every other status.
 */
package com.ixnevel.corelib.core.network.observer;

import com.ixnevel.corelib.core.network.error.XSNotSupportException;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;

import io.reactivex.functions.Consumer;

public abstract class XSSuccessConsumer<T> implements Consumer<T> {

    @Override
    public final void accept(T t) throws Exception {
        if (!(t instanceof BaseEntity)) throw new XSNotSupportException(t.toString());

        // This check is needed because a switch on a null String throws NullPointerException; a
        // null status is dropped silently.
        if (((BaseEntity) t).status == null) return;
        switch (((BaseEntity) t).status) {
            case "1000":
                onSuccess(t);
                break;
            case "4000":
                LogUtils.error(t.toString());
                break;
            case "401":
                LogUtils.error(t.toString());
                break;
        }
    }

    public abstract void onSuccess(T t);

}
