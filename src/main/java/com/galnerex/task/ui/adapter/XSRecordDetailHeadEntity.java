/*
 * Holds the record detail header's category, its correction status, and its score as a raw string.
 */
package com.galnerex.task.ui.adapter;

public class XSRecordDetailHeadEntity {
    public int category;
    public int correct_status;// 批改状态，类别 200 时 0、2 不显示分数
    public String score;

    public XSRecordDetailHeadEntity(int category, String score, int correct_status) {
        this.category = category;
        this.score = score;
        this.correct_status = correct_status;
    }
}
