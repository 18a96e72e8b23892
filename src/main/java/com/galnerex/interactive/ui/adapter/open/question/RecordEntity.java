/*
 * Data for the voice answer row; RecordDelegate treats answerTime as a limit in seconds, replaces
 * mp3Url with each new take and uploads it together with type.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;

public class RecordEntity {

    public String id;

    /**
     * 音频类
     */
    public String type;

    public String netMp3Url = "";

    public String mp3Url = "";

    public String tempMp3Url = "";

    public int answerTime;

    public XSOpenQuestionPresenter presenter;

    public XSAnswerDetailsPresenter answerDetailsPresenter;


}
