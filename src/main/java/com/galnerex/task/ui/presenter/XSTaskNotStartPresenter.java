/*
 * Presenter bound to XSTaskUIOption that adds nothing to XSCommonPresenter.
 */
package com.galnerex.task.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.task.ui.view.XSTaskUIOption;

public class XSTaskNotStartPresenter extends XSCommonPresenter<XSTaskUIOption> {

}
