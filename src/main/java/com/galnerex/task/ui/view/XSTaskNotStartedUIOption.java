package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * The not-started list asks nothing of its presenter.
 */
public interface XSTaskNotStartedUIOption extends IUIOption {
}
