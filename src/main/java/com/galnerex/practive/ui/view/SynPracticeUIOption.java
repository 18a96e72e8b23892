/*
 * Contract for a practice-content screen: it shows a mixed List<Object> of items, no-network and
 * empty states, two separate loading dialogs, and the stages of an audio download from
 * confirmation to progress, failure or low storage.
 */
package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;

import java.util.List;

public interface SynPracticeUIOption extends IUIOption {
    /**
     * UI 显示所有的内容
     *
     * @param datas
     */
    void showUIAllDetails(List<Object> datas);

    /**
     * 显示没网的状态
     */
    void showUINoNet();

    /**
     * 显示空内容
     */
    void showEmptyContent();

    /**
     * 显示加载Dialog
     */
    void showLoadingDialog();

    void dismissLoadingDialog();

    void showDownloadAudioFailed();

    /**
     * Progress arrives as a ready-made string, so the view displays it without formatting it.
     */
    void downloadProgress(String progress);

    void showMakeSureDownloadDialog(TextDetailLessonEntity entity);

    void showSpaceNoEnoughDialog();

    /**
     * 加载数据Dialog
     */
    void showLoadingDataDialog();

    /**
     * 隐藏加载数据Dialog
     */
    void dismissLoadingDataDialog();

    void showNoNetToast();
}
