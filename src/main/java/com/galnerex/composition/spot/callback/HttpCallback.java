/*
 * Callback pair for an HTTP request: result text on success, no data on failure.
 */
package com.galnerex.composition.spot.callback;

public interface HttpCallback {
    void onSuccess(String result);

    void onFaild();
}
