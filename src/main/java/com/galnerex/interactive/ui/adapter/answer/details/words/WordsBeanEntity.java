/*
 * Pairs one word's content bean with the presenter that plays its audio; WordsBeanDelegate uses
 * parent for every playback call and contentBean for text, score and the expanded flag.
 */
package com.galnerex.interactive.ui.adapter.answer.details.words;

import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;

public class WordsBeanEntity {
    public XSAnswerDetailsPresenter parent;
    public XSWordsAnswerDetailEntity.ContentBean contentBean;

    public static WordsBeanEntity instance(XSAnswerDetailsPresenter parent, XSWordsAnswerDetailEntity.ContentBean contentBean) {
        WordsBeanEntity entity = new WordsBeanEntity();
        entity.contentBean = contentBean;
        entity.parent = parent;
        return entity;
    }
}
