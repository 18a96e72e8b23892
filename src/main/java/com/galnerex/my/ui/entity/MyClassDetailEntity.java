/*
 * Data for one class-detail row; item is bound with setText(int), so it holds a string resource
 * id.
 */
package com.galnerex.my.ui.entity;

public class MyClassDetailEntity {
    public int item;
    public String text;

    public static MyClassDetailEntity create(int item, String text) {
        MyClassDetailEntity c = new MyClassDetailEntity();
        c.item = item;
        c.text = text;
        return c;
    }
}
