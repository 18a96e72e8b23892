package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuItemEntity;

import java.util.ArrayList;

/**
 * Description 答题主页 ui接口
 */

public interface XSAnswerMenuUIOption extends IUIOption {
    /**
     * 展示答题菜单
     */
    void showAnswerMenuView(ArrayList<XSAnswerMenuItemEntity> itemEntities);


    void showNotFinishAllDialog();

    void showSubmitShowLoadingDialog();

    void showSubmitHideLoadingDialog();

    void showAllFinishStatus();

    void showCommitAllTaskError();

    /**
     * Opens the score screen with score, categoryId, resultId, redo and completeAll; for an open
     * question (isOpenQuestion) the score screen is skipped and the task record detail opens
     * instead.
     */
    void showScoreView(int score, String categoryId, String resultId, boolean redo, boolean completeAll, boolean isOpenQuestion);

    void showWorkDeleteDialog();

    void showWorkRedoDialig(String cause);
}
