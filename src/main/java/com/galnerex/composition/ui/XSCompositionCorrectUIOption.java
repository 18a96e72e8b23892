/*
 * Two IUIOption callbacks: preparing picture taking and showing a limit message.
 */
package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

public interface XSCompositionCorrectUIOption extends IUIOption {
    void prepareTakePic();

    void showLimitMsg();

}
