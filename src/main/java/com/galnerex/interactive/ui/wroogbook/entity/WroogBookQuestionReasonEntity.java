/*
 * Holds one reason row: its id, text, isWroog flag and a left padding value. The two factories
 * differ only in the padding they set.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

public class WroogBookQuestionReasonEntity {
    public boolean isWroog;
    public String id;
    public String reason;
    public int paddingLeft;

    public WroogBookQuestionReasonEntity(boolean isWroog, String id, String reason, int paddingLeft) {
        this.isWroog = isWroog;
        this.id = id;
        this.reason = reason;
        this.paddingLeft = paddingLeft;
    }

    /**
     * createEntity fixes paddingLeft at 13 and createEntityV2 fixes it at 33, while the
     * constructor accepts any value.
     */
    public static WroogBookQuestionReasonEntity createEntity(boolean isWroog, String id, String reason) {
        return new WroogBookQuestionReasonEntity(isWroog, id, reason, 13);
    }

    public static WroogBookQuestionReasonEntity createEntityV2(boolean isWroog, String id, String reason) {
        return new WroogBookQuestionReasonEntity(isWroog, id, reason, 33);
    }
}
