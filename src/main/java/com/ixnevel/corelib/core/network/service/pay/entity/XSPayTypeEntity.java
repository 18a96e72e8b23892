/*
 * Describes one payment option by id and platform name, with a mutable select flag so the option
 * the user picks can be marked in a list.
 */
package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * A way to pay (/trade/order/paytype).
 */
public class XSPayTypeEntity {
    public String id;
    public String pay_platform;
    public boolean select;

    public String getId() {
        return id;
    }

    public String getPay_platform() {
        return pay_platform;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
