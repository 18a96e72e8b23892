package com.ixnevel.pay.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.pay.delegate.entity.XSOrderListV1Entity;

import java.util.List;

/**
 * What XSOrderListPresenter asks of the order list screen.
 */
public interface XSOrderListUIOption extends IUIOption {
    void showDialog();

    void dismissDialog();

    void showData(List<XSOrderListV1Entity> data);
}
