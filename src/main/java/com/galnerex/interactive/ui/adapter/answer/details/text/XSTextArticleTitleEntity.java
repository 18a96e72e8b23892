/*
 * Holds one text title row: the content bean, the presenter, the zero-based position and a Chinese
 * numeral for display.
 */
package com.galnerex.interactive.ui.adapter.answer.details.text;

import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;

public class XSTextArticleTitleEntity {

    public int index;
    public String indexCn;
    public XSAnswerDetailsPresenter parent;
    public XSTextAnswerDetailEntity.ContentBean contentBean;

    public static XSTextArticleTitleEntity instance(XSTextAnswerDetailEntity.ContentBean contentBean,
                                                   XSAnswerDetailsPresenter parent , int index) {
        XSTextArticleTitleEntity entity = new XSTextArticleTitleEntity();
        entity.contentBean = contentBean;
        entity.parent = parent;
        entity.index = index;
        // The numeral is one-based, so index 0 is labeled with the form of 1.
        entity.indexCn = XSNumberFormatUtils.DigitsTotCN(index+1);
        return entity;
    }
}
