/*
 * Error consumer whose accept ignores every throwable; instance() returns a new object on each
 * call.
 */
package com.ixnevel.corelib.core.network.observer;

import io.reactivex.functions.Consumer;

public class XSErrorConsumer implements Consumer<Throwable> {

    public static XSErrorConsumer instance() {

        return new XSErrorConsumer();
    }


    @Override
    public void accept(Throwable throwable) {

    }
}
