/*
 * Pairs one role-play sentence with the presenter that plays its audio, so SentenceBeanDelegate
 * can start and stop playback from the row.
 */
package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;

public class SentenceBeanEntity {

    public XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean data;
    /**
     * Shared by every sentence row; its playing state is what makes one row's buttons react to
     * another row's audio.
     */
    public XSAnswerDetailsPresenter parent;

    public static SentenceBeanEntity instance(XSAnswerDetailsPresenter parent, XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentenceBean) {

        SentenceBeanEntity entity = new SentenceBeanEntity();
        entity.parent = parent;
        entity.data = sentenceBean;

        return entity;
    }

}
