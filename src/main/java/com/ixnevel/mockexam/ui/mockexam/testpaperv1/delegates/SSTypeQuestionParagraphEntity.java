/*
 * Holds one paragraph row: the HTML title, an optional picture URL and video URL, a problem id,
 * and the presenter whose video latch the row releases.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * v1 小题类型
 *
 */
public class SSTypeQuestionParagraphEntity extends SSTypeAnswerProcessEntity {

    public TPCorePresenter presenter;

    public String problemId = "";

    //标题
    public String title;

    public String pic;
    //听音视频
    public String videoUrl;

    /**
     * The url argument is stored as pic; the answer-process fields come from the last two
     * arguments.
     */
    public static SSTypeQuestionParagraphEntity instance(TPCorePresenter presenter, String title, String problemId, String url, String videoUrl, String sTitleType, int answerMark) {
        SSTypeQuestionParagraphEntity entity = new SSTypeQuestionParagraphEntity();
        entity.title = title;
        entity.presenter = presenter;
        entity.videoUrl = videoUrl;
        entity.problemId = problemId;
        entity.pic = url;
        entity.sTitleType = sTitleType;
        entity.answerMark = answerMark;
        return entity;
    }
}
