/*
 * Callbacks, extending IUIOption, through which calling code hands an implementer score-detail
 * text, correction-result lists for listing, for error display or for automatic card showing, and
 * loading-dialog and delete-dialog requests.
 */
package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.galnerex.composition.entity.CorrectResultEntity;

import java.util.List;

public interface CompositionScoreDetailUIOption extends IUIOption {
    /**
     * All detail fields arrive as preformatted strings; redo is a plain int whose values the
     * implementer interprets.
     */
    void showCompositionDetail(String title, String content, String score, String submitTime, String imageUrl, String correctTime,int redo);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showRedoSuccess(XSRedoEntity xsRedoEntity, String time);

    void notifyListData();

    void autoUpCard(CorrectResultEntity resultEntity);

    void showCompositionListData(List<CorrectResultEntity> correctResultEntities);

    void showErrorByCard(List<CorrectResultEntity> correctResultEntities);

    void showCard();

    void showWorkDeleteDialog();
}
