/*
 * Declares the calls a role-play preview screen answers: showing RolePlayItem lists, scrolling to,
 * revealing or refreshing items by position, save and error notices, a submit result as
 * PracticeSubmitEntity, a cached score, download states and closing the page.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;

import java.util.List;

/**
 * 角色扮演预览接口
 */

public interface XSRolePlayPreviewUIOption extends IUIOption {
    /**
     * 展示预览界面数据
     */
    void ShowPreviewDatas(List<RolePlayItem> datas);

    void makeItemScrollable(int position);

    void makeItemVisible(int position, boolean showNum);

    void scrollSpecialPosition(int position);

    void showRefreshItem(int position, RolePlayItem rolePlayItem);

    void showSaveQuestionDialog();

    void closeSaveQuestionDialog();

    void showErrorInfo(String error);

    void showSubmitAllTaskErrorByNet();

    void startResults(PracticeSubmitEntity practiceSubmitEntity);

    /**
     * The score is an int, msg and repeatMsg are separate strings, and two flags follow for the
     * rate and maximum-score display.
     */
    void showCacheQuestionSuccess(int score,String msg,String repeatMsg,boolean isShowRate,boolean isShowMaxScore);

    void finishPage();

    /**
     * 显示文件正在下载中。。。
     */
    void showFileDownLoading();

    /**
     * 显示文件下载完成
     */
    void showFileDownLoadingSuccess();

    /**
     * 显示文件下载失败
     */
    void showFileDownLoadingError();

    void showWorkDeleteDialog();

    void showWorkRedoDialig(String str);
}
