/*
 * Callbacks, extending IUIOption, for delivering a list of CompositionWorkDetailEntity items,
 * toggling a loading dialog, showing a limit message and preparing picture taking.
 */
package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.composition.entity.CompositionWorkDetailEntity;

import java.util.List;

public interface CompositionWorkDetailUIOption extends IUIOption {
    void showCompositionDetail(List<CompositionWorkDetailEntity> xsCompositions);

    void closeLoadingDialog();

    void showLoadingDialog();

    void showLimitMsg();

    void prepareTakePic();
}
