/*
 * View contract for a screen that shows two separate PhoneEntity lists, YY and FY, a loading
 * dialog and short text messages.
 */
package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.practive.adapter.PhoneEntity;

import java.util.List;

public interface PhoneUIOption extends IUIOption {

    void showYYData(List<PhoneEntity> list);

    void showFYData(List<PhoneEntity> list);

    void showDialogLoading();

    void closeDialogLoading();

    void toast(String info);
}
