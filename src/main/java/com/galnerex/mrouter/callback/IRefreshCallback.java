package com.galnerex.mrouter.callback;

/**
 * A screen that reloads its data when asked.
 */
public interface IRefreshCallback {
    void onRefresh();
}
