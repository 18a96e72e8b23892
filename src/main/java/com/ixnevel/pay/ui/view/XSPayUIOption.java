/*
 * Declares eight view actions for the pay screen, from order text and pay-type list to progress
 * dialog and toast.
 */
package com.ixnevel.pay.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * What XSPayPresenter asks of the pay screen.
 */
public interface XSPayUIOption extends IUIOption {
    void initViewText(String orderNumber, String price, String name);

    /**
     * Raw List: the element type is not fixed by this contract.
     */
    void showPaytypeList(List dataList);

    void notifyItem(int index);

    void wxPay(String payMsg);

    void aliPay(String payMsg);

    void showDialog(String message);

    void dismissDialog();

    void toast(String message);
}
