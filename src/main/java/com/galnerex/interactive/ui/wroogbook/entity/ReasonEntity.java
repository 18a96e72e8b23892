package com.galnerex.interactive.ui.wroogbook.entity;

/**
 * 填写原因
 */
public class ReasonEntity {
    public String reason;
    public boolean isSelect;

    /**
     * Both fields are public and non-final, so callers may change isSelect after construction.
     */
    public ReasonEntity(String reason, boolean isSelect) {
        this.reason = reason;
        this.isSelect = isSelect;
    }
}
