/*
 * Holds the UI interface passed to attach, cast unchecked to T; deAttach clears it and then calls
 * the onDestroy hook, so isAttached returns false afterwards.
 */
package com.ixnevel.corelib.core.base;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

public class XSCommonPresenter<T extends IUIOption> {
    public T mUIOption;

    public void attach(IUIOption mIUIOption) {
        this.mUIOption = (T) mIUIOption;
    }

    public void deAttach() {
        mUIOption = null;
        onDestroy();
    }

    public boolean isAttached() {
        return mUIOption != null;
    }

    public void onStart() {
    }

    protected void onDestroy() {
    }
}
