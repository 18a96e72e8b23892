/*
 * Server-error exception, built from a code and messages, or from an OkHttp response whose status
 * and reason phrase it copies.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

public class XSServerException extends XSException {
    public Response mResponse;

    public XSServerException(int code, String msg) {
        super(code, msg);
    }

    public XSServerException(int code, String msg, String serverMsg) {
        super(code, msg, serverMsg);
    }

    public XSServerException(Response mResponse) {
        // A null response yields code -1 and message "wtf"; otherwise a 503 response, for example,
        // passes 503 and its reason phrase.
        super(mResponse != null ? mResponse.code() : -1, mResponse != null ? mResponse.message() : "wtf");
        this.mResponse = mResponse;
    }
}
