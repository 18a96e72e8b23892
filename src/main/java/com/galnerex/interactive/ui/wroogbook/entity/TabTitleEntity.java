/*
 * Holds one tab's title, a count and the WroogBookDetailHelper TYPE the tab stands for, all set by
 * the constructor.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

import com.galnerex.interactive.core.WroogBookDetailHelper;

public class TabTitleEntity {

    public String title;
    public int num;
    public WroogBookDetailHelper.TYPE type;

    public TabTitleEntity(String title, int num, WroogBookDetailHelper.TYPE type) {
        this.title = title;
        this.num = num;
        this.type = type;
    }
}
