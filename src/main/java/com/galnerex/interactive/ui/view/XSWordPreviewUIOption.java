package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.galnerex.interactive.ui.adapter.XSWordPreviewEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.List;

/**
 * 预览界面UI接口
 */
public interface XSWordPreviewUIOption extends IUIOption {

    /**
     * 显示预览列表
     *
     * @param list
     */
    void showPreviewList(List<XSWordPreviewEntity> list);

    /**
     * 定位到某个位置
     *
     * @param position
     */
    void scrollSpecialPosition(int position);

    /**
     * 控制按钮显示
     *
     * @param visibility
     */
    void setItemVisible(int visibility);

    /**
     * 控制滚动按钮是否可用
     *
     * @param enable
     */
    void setScrollEnable(boolean enable);

    /**
     * Called after a save with the next cached job; lastRoundDone is true when the last round is
     * done and the category is being submitted.
     */
    void startPreview(JobCacheEntity entity,boolean lastRoundDone);
    /**
     * 显示加载中
     */
    void showLoadingDialog();

    /**
     * Enables or disables the action buttons, for example while a request is in flight.
     */
    void setButtonEnable(boolean isEnable);

    void dimissDialog();

    /**
     * 提交成功界面
     *
     * @param categoryId
     * @param resultId
     * @param score
     * @param redo
     * @param completeAll
     */
    void showSuccessScoreDialog(String categoryId, String resultId, int score,boolean redo,boolean completeAll);

    /**
     * Reports that submitting all tasks failed; showSubmitAllTaskErrorByNet is the separate entry
     * point for network failures.
     */
    void showSubmitAllTaskError();
    void showSubmitAllTaskErrorByNet();

    /**
     * 提交答案开始loading
     */
    void ShowSubmitAnswerLoading();

    /**
     * 提交完成消失loading
     */
    void showSubmitAnswerComplete();

    /**
     * 显示作业删除Dialog
     */
    void showWorkDeleteDialig();

    /**
     * 显示作业重做Dialog
     */
    void showWorkRedoDialig(String text);

    void startResults(PracticeSubmitEntity practiceSubmitJson);

    /**
     * Updates the submit text from the round (currentTime out of totalTime) and whether this is the
     * last text of the round (lastText).
     */
    void updateSubmitText(int totalTime,int currentTime,boolean lastText);

    void showNoEnoughSpaceDialog();

    void showErrorInfo(String msgError);

    void dismissLoadingDialog();
}
