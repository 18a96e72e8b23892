/*
 * Pairs a goods id with a quantity that starts at one.
 */
package com.ixnevel.pay.delegate;

public class XSMakeOrderParamEntity {
    public int goods_id;
    public int quantity = 1;

    public XSMakeOrderParamEntity(int goods_id) {
        this.goods_id = goods_id;
    }
}
