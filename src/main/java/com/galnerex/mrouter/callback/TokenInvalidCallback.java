package com.galnerex.mrouter.callback;

/**
 * Called when the server reports the access token as invalid (HTTP 401 / status 401).
 */
public interface TokenInvalidCallback {
    void tokenInvalid();
}
