/*
 * Data for the stem row; QuestionStemDelegate hides the text, play button or picture when
 * describe, audioUrl or pic is empty.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;

public class QuestionStemEntity {

    /**
     * 题干解析
     */
    public String describe;

    /**
     * 题干音频，如果没有则不传或者空字符串
     */
    public String audioUrl;

    /**
     * 图片地址
     */
    public String pic;

    /**
     * 背景颜色
     */
    public int color;

    /**
     * Used only to play audioUrl when the play button is tapped.
     */
    public XSOpenQuestionPresenter xsOpenQuestionPresenter;

}
