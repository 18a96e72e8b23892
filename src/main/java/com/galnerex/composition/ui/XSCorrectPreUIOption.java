/*
 * Callbacks, extending IUIOption, that take correction-result lists for listing, for error display
 * or for automatic card display. They also take loading, message, submit, redo and delete dialog
 * requests, a submitted CompositionWorkDataEntity and a request to open the record pager.
 */
package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.galnerex.composition.entity.CorrectResultEntity;

import java.util.List;

public interface XSCorrectPreUIOption extends IUIOption {
    void showCard();

    void showErrorByCard(List<CorrectResultEntity> unKnowErrors);

    void notifyListData();

    void autoUpCard(CorrectResultEntity data);

    void showCompositionListData(List<CorrectResultEntity> data);

    /**
     * Unlike the other UI options, the loading dialog here takes its message text.
     */
    void showLoadingDialog(String s);

    void showMsg(String s);

    void startCorrectRecordPager();

    void dismissLoadingDialog();

    void submitWorkComplete(CompositionWorkDataEntity data);

    void showSubmitDialog(String msg);

    void showWorkRedoDialig(String msg);

    void showWorkDeleteDialig();
}
