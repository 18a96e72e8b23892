// Stand-in for the ARanger IPC library's IPCException (cross-process call failed).
package com.taobao.aranger.exception;

public class IPCException extends Exception {
    public IPCException(String message) {
        super(message);
    }
}
