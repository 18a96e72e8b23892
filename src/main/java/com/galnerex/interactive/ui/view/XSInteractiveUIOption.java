/*
 * Declares the calls a task screen answers around loading, download and submission: load states,
 * loading dialogs, download progress as a string, space, network and download-failure notices, and
 * submit results and availability.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.XSInteractiveEntity;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemEntity;

/**
 * 互动层接口
 */

public interface XSInteractiveUIOption extends IUIOption {

    /**
     * 显示加载完成
     */
    void showLoadCompleteUI();

    /**
     * 显示加载失败
     */
    void showLoadError();

    /**
     * 显示加载成功
     *
     */
    void showLoadSuccessUI(XSInteractiveEntity entity);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showLoadingDataDialog();

    void downloadProgress(String progress);

    void dismissLoadingDataDialog();

    void showNoEnoughSpaceDialog();

    void showNoNetDialog();

    /**
     * isSubmited is typed as a String, not a boolean, so callers pass its text form.
     */
    void showWorkRequireDialog(String requireStr, String isSubmited);

    /**
     * 显示全部提交数据错误
     */
    void showSubmitAllTaskError();

    /**
     * 展示提交全部完成
     */
    void showSubmitAllComplete(String title);
    /**
     * 展示是否可以提交
     */
    void showSubmitAble(boolean status);

    /**
     * Carries the item entity whose download is being confirmed.
     */
    void showMakeSureDownloadDialog(XSInteractiveItemEntity itemEntity);

    void showDownloadAudioFailed();

    void showWorkDeleteDialog();

    void showWorkRedoDialig(String cause);
}
