/*
 * Callbacks, extending IUIOption, that deliver a list of XSCorrectRecordEntity.CorrentRecord
 * entries and show or dismiss a loading dialog.
 */
package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;

import java.util.List;

public interface XSCorrectRecordUIOption extends IUIOption {
    void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> list);

    void showLoadingDialog();

    void dismissLoadingDialog();
}
