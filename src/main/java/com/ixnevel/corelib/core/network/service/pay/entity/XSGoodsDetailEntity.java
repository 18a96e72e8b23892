/*
 * Holds one purchasable goods item: identity, texts and prices, plus a select flag. The flag is
 * the only field with a setter, so a list screen can mark the chosen item.
 */
package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * A VIP goods item (/trade/goods/list).
 */
public class XSGoodsDetailEntity {
    public int id;
    public String name;
    public String des;
    /**
     * Prices are kept as strings, so any arithmetic on them needs parsing first.
     */
    public String price;
    public String original_price;
    public String hot;
    public boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getHot() {
        return hot;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
