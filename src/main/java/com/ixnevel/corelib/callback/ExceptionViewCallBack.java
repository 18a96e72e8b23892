package com.ixnevel.corelib.callback;

import android.view.View;

/**
 * Lets an adapter hand a click on an error/empty view back to its screen.
 */
public interface ExceptionViewCallBack {
    void exceptionViewCallBack(View rootView, int type);
}
