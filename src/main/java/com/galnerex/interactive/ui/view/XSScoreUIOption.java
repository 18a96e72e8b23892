package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * 进入评分等级小题
 */

public interface XSScoreUIOption extends IUIOption {
}
