/*
 * Pairs one dictation word with the presenter that plays its audio. XSAnswerDictationDelegate
 * takes both the word data and playback control from this one item.
 */
package com.galnerex.interactive.ui.adapter.answer.details.dictation;

import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;

/**
 * 听写
 */

public class XSAnswerDictationEntity {

    public XSDictationEntity.ContentBean.WordBean words;

    public XSAnswerDetailsPresenter parent;

    /**
     * Stores both references as given; a null word makes the delegate bind nothing.
     */
    public static XSAnswerDictationEntity
    instance(
            XSDictationEntity.ContentBean
                    .WordBean words,
            XSAnswerDetailsPresenter
                    parent) {
        XSAnswerDictationEntity entity = new
                XSAnswerDictationEntity();
        entity.parent = parent;
        entity.words = words;
        return entity;
    }
}
