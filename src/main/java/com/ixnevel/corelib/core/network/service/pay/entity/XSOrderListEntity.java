/*
 * Describes one past order by its id, its payment status string and its goods lines; each
 * GoodsBean carries a name, a price and a creation time, all as strings.
 */
package com.ixnevel.corelib.core.network.service.pay.entity;

import java.util.List;

/**
 * An order of /trade/order/list.
 */
public class XSOrderListEntity {
    public String id;
    /**
     * Kept as a raw string; this class interprets none of its values.
     */
    public String pay_status;
    public List<GoodsBean> goods;

    public String getId() {
        return id;
    }

    public String getPay_status() {
        return pay_status;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * A goods line of the order.
     */
    public static class GoodsBean {
        public String goods_name;
        public String price;
        public String create_time;
    
        public String getGoods_name() {
            return goods_name;
        }
    
        public String getPrice() {
            return price;
        }
    
        public String getCreate_time() {
            return create_time;
        }
    }
}
