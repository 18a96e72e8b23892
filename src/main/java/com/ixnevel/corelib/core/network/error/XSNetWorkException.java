/*
 * Network-failure exception, built from a code and message or from an OkHttp response kept in an
 * inherited field with code 0.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

public class XSNetWorkException extends XSException {

    public XSNetWorkException(int code, String msg) {
        super(code, msg);
    }

    public XSNetWorkException(Response mResponse) {
        super(0, "");
        this.mResponse = mResponse;
    }


}
