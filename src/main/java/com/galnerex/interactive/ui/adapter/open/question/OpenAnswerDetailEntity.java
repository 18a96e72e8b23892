/*
 * Plain holder for an answer's overall score and correction status.
 */
package com.galnerex.interactive.ui.adapter.open.question;

public class OpenAnswerDetailEntity {

    /**
     * 作答结果的整体评分
     */
    public String score;

    public int correctStatus;

}
