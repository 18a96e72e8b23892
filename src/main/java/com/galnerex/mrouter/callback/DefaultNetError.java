/*
 * A do-nothing network error handler: getInstance returns a new instance on every call, and
 * netErrorAction ignores its code and message.
 */
package com.galnerex.mrouter.callback;

public class DefaultNetError implements INetErrorCallback {

    private DefaultNetError() {

    }

    public static DefaultNetError getInstance() {
        return new DefaultNetError();
    }


    @Override
    public void netErrorAction(int code, String msg) {

    }
}
