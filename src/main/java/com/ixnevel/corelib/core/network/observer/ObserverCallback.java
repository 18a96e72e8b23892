/*
 * Receives a request's entity on success, or its status, message and codeException flag on
 * failure.
 */
package com.ixnevel.corelib.core.network.observer;

public interface ObserverCallback<BASE_ENTITY> {
    void onSuccess(BASE_ENTITY entity);

    void onFailure(String status, String msg, boolean codeException);
}
