/*
 * Unsupported-operation exception; the message-only constructor stores the text in mMsg and passes
 * code 0 and an empty message upward.
 */
package com.ixnevel.corelib.core.network.error;

public class XSNotSupportException extends XSException {

    public String mMsg;

    public XSNotSupportException(int code, String msg) {
        super(code, msg);
    }

    public XSNotSupportException(String msg) {
        super(0, "");
        mMsg = msg;
    }


}
