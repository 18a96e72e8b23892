/*
 * Data for the tip row; the text hides when isShow is false, and the picture hides when pic is
 * empty.
 */
package com.galnerex.interactive.ui.adapter.open.question;

public class TipEntity {

    /**
     * 提示内容
     */
    public String tip;
    /**
     * 是否显示
     */
    public boolean isShow;
    /**
     * 图片地址
     */
    public String pic;
}
