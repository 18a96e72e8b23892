/*
 * Holds one multiple-choice row: its choices, an optional video URL, the answer-process fields
 * inherited from its parent, and the presenter that the row's finished video notifies.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * 选择小题
 *
 */
public class SSTypeQuestionSelectEntity extends SSTypeAnswerProcessEntity {

    public TPCorePresenter presenter;
    public ChoiceEntity mChoiceEntities;
    public String videoUrl;

    /**
     * Every argument is stored as given; choiceEntities may be null, which leaves the row without
     * choices.
     */
    public static SSTypeQuestionSelectEntity instance(TPCorePresenter presenter, ChoiceEntity choiceEntities, String videoUrl, String sTitleType, int answerMark) {
        SSTypeQuestionSelectEntity entity = new SSTypeQuestionSelectEntity();
        entity.mChoiceEntities = choiceEntities;
        entity.presenter = presenter;
        entity.videoUrl = videoUrl;
        entity.sTitleType = sTitleType;
        entity.answerMark = answerMark;
        return entity;
    }
}
