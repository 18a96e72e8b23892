package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.XSDictationPreviewEntity;

import java.util.List;

/**
 * Description 听写预览接口
 */

public interface XSDictationPreviewUIOption extends IUIOption {

    /**
     * UI 刷新预览列表
     */
    void nofityList(List<XSDictationPreviewEntity> entityList);

    /**
     * 刷新预览条目
     */
    void notifyItemChange(int position);

    void showErrorInfo(String msg);

    /**
     * 展示答案保存完成
     */
    void showAnswerSaveComplete();

    /**
     * 展示答案保存中
     */
    void showAnswerSaveLoading();

    /**
     * Shown before the submit result arrives. The result then ends in showSubmitAnswerComplete or
     * showSubmitAddTaskError.
     */
    void ShowSubmitAnswerLoading();

    /**
     * 展示提交答题全本题目数据完成
     */
    void showSubmitAnswerComplete();

    /**
     * 展示提交答题全本数据失败
     */
    void showSubmitAddTaskError();

    /**
     * Opens the score screen; redo and completeAll are passed on to it as they are.
     */
    void showSuccessScoreDialog(String categoryId, String resultId, int score, boolean redo, boolean completeAll);

    void showWorkDeleteDialog();

    void showWorkRedoDialig(String cause);
}
