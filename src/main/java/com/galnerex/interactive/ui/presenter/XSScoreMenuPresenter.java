package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.ui.view.XSScoreUIOption;

/**
 * Presenter of the score screen; the screen shows what its extras carry, so there is nothing to do here.
 */
public class XSScoreMenuPresenter extends XSCommonPresenter<XSScoreUIOption> {
}
