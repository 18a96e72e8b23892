/*
 * Pairs a time string with an isWroog flag, filled in through createEntity.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

public class WroogBookListTimeEntity {

    public String time;
    public boolean isWroog;

    public static WroogBookListTimeEntity createEntity(String time, boolean isWroog) {
        WroogBookListTimeEntity entity = new WroogBookListTimeEntity();
        entity.time = time;
        entity.isWroog = isWroog;
        return entity;
    }
}
