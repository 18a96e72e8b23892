/*
 * Callbacks, extending IUIOption, for enabling editing, showing messages and dialogs, and
 * receiving a submitted CompositionWorkDataEntity.
 */
package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;

public interface XSEditCompositionUIOption extends IUIOption {
    void showEdit(boolean enable);

    void showMsg(String s);

    void startCorrectEndPager(String id);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void submitWorkComplete(CompositionWorkDataEntity data);

    void showWorkRedoDialig(String msg);

    void showWorkDeleteDialig();

    /**
     * Recognition output arrives as a message plus a result id and title, all as strings.
     */
    void spotResult(String msg, String resultId, String title);
}
