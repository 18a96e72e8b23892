/*
 * Signals an invalid token; the response constructor passes code 0 and an empty message and keeps
 * the response in the inherited field.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

public class XSTokenInvalidException extends XSException {

    public XSTokenInvalidException(int code, String msg) {
        super(code, msg);
    }

    public XSTokenInvalidException(Response mResponse) {
        super(0, "");
        this.mResponse = mResponse;
    }
}
