/*
 * Callback for reporting a network error as a numeric code plus a message.
 */
package com.galnerex.mrouter.callback;

public interface INetErrorCallback {

     void netErrorAction(int code,String msg);
}
