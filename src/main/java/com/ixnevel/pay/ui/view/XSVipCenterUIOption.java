/*
 * Declares eleven view actions for the VIP centre screen, covering the package list, item refresh,
 * pay-button state, confirmation, messages and payment hand-off.
 */
package com.ixnevel.pay.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * What XSVipCenterPresenter asks of the VIP centre screen.
 */
public interface XSVipCenterUIOption extends IUIOption {
    void showDialog(String message);

    void dismissDialog();

    /**
     * Raw List, like the pay screen's type list, so the element type is not fixed here.
     */
    void showPackageDetail(List dataList);

    void notifyItem(int position);

    void changeGoPayStatus(boolean isSelect);

    void toastInfo(String message);

    void showErrorTip(String message);

    void showMakeSureDialog(String cardPwd, String goodsName);

    void jumpPayPager(String orderId, String goodsName, String price);

    void paySuccess();

    void startXiaoMiActivity(String goodsName, String orderId, String price);
}
