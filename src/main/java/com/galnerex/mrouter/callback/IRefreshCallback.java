package com.galnerex.mrouter.callback;

/**
 * A screen that reloads its data when asked (refreshType as in BaseFragment.onRefresh).
 */
public interface IRefreshCallback {
    void onRefresh(int refreshType);
}
