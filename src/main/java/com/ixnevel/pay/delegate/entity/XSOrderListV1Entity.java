/*
 * Plain order record for the order list, with every value kept as a string.
 */
package com.ixnevel.pay.delegate.entity;

public class XSOrderListV1Entity{
    public String orderNumber;
    public String orderName;//订单名称
    public String orderCreateTime;
    public String orderPrice;//金额，分为单位
    public String orderStatus;//1：已完成，其他：待支付
}
