/*
 * Declares the calls an answer-detail screen answers: single-choice details, scroll locking, a
 * load error, file-load notices, and word and role-play data passed as ArrayList<Object>, so their
 * element types go unchecked.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.ArrayList;
import java.util.List;

public interface XSAnswerDetailUIOption extends IUIOption {

    void showDetailSingleChoose(List<XSAnswerDetailEntity> detailEntities);

    void makeUnScrollable();

    void makeCanScrollable();

    void showLoadDataError();

    void showAllWordsData(ArrayList<Object> allWordsData);

    void showFileLoadDialog();

    void showFileLoadSuccessTips();

    void showFileLoadErrorTips();

    void showRolePlayDetails(ArrayList<Object> roleItems);
}
