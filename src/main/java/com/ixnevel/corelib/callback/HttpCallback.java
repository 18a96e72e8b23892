package com.ixnevel.corelib.callback;

/**
 * The text of a plain GET (HttpsUtils.requestUrl), or its failure.
 */
public interface HttpCallback {
    void onSuccess(String data);

    void onFaild();
}
