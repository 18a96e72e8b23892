package com.galnerex.mrouter.callback;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

/**
 * Navigation callback whose every method is concrete, so callers override only what they need
 * (usually onLost, calling super first).
 */
public class RouterNavCallback extends NavCallback {

    @Override
    public void onArrival(Postcard postcard) {
    }
}
