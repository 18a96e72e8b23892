package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * 倒计时
 */

public interface XSCountDownUIOption extends IUIOption {
}
