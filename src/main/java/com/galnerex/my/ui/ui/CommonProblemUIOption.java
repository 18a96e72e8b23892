package com.galnerex.my.ui.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * The help screen as CommonProblemPresenter sees it.
 */
public interface CommonProblemUIOption extends IUIOption {

    /** No saved answer screenshots. */
    void showMsg();

    /** Screenshots exist under this folder: open the browser on it. */
    void jumpPager(String ossBaseUrl);
}
