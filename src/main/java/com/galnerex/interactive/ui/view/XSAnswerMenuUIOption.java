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
     * The three trailing flags separately control the redo button, the finish button and the score
     * display.
     */
    void showScoreView(int score, String title, String content, boolean showRedo, boolean showFinishs, boolean showScore);

    void showWorkDeleteDialog();

    void showWorkRedoDialig(String cause);
}
