package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.ui.view.XSCountDownUIOption;

/**
 * Presenter of the count-down screen; the screen keeps its own timer, so there is nothing to do here.
 */
public class XSCountDownPresenter extends XSCommonPresenter<XSCountDownUIOption> {
}
