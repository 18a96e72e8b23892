/*
 * Plain data holder for a help row. createEntity fills all four fields in one call, taking the two
 * icon ids first and then des1 and des2.
 */
package com.galnerex.interactive.netcheck.adapter;

/**
 * 显示图片和文字的数据类
 */
public class NetHelpEntity {

    public String des2;
    public String des1;
    public int icon;
    public int positionIcon;

    public static NetHelpEntity createEntity(int icon, int positionIcon, String des1, String des2) {
        NetHelpEntity entity = new NetHelpEntity();
        entity.icon = icon;
        entity.positionIcon = positionIcon;
        entity.des1 = des1;
        entity.des2 = des2;
        return entity;
    }
}
