/*
 * A one-method view contract: the presenter hands the screen a list of
 * MockReUploadEvalParamsEntity values to display.
 */
package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;

import java.util.List;

/**
 * The pending-upload screen as MockReUploadPresenter updates it.
 */
public interface MockReUploadUIOption extends IUIOption {

    void showPendingUploadData(List<MockReUploadEvalParamsEntity> list);
}
