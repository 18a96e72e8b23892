/*
 * Wraps the goods list of a newly made order; each GoodsBean pairs an order id with a goods name
 * and a price string, and the outer class only exposes the list.
 */
package com.ixnevel.corelib.core.network.service.pay.entity;

import java.util.List;

/**
 * Reply of /trade/order/makeorder: the order's goods.
 */
public class XSMakeOrderEntity {
    /**
     * Null until assigned; callers that iterate it should check first.
     */
    public List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * A goods line of the order.
     */
    public static class GoodsBean {
        public String order_id;
        public String goods_name;
        public String price;
    
        public String getOrder_id() {
            return order_id;
        }
    
        public String getGoods_name() {
            return goods_name;
        }
    
        public String getPrice() {
            return price;
        }
    }
}
