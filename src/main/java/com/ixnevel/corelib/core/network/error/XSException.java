package com.ixnevel.corelib.core.network.error;

import java.io.IOException;

import okhttp3.Response;

/**
 * Base of the network errors. status and code hold the same number (HTTP code, or the server's
 * status when it is not 1000); result holds the server's whole reply where there is one. An
 * IOException, so interceptors and converters can throw it into the call.
 */
public class XSException extends IOException {

    public int status;
    public int code;
    public String msg;
    public String result;
    public Response mResponse;

    public XSException(int code, String msg) {
        super(msg);
        this.status = code;
        this.code = code;
        this.msg = msg;
    }

    public XSException(int code, String msg, String result) {
        this(code, msg);
        this.result = result;
    }
}
