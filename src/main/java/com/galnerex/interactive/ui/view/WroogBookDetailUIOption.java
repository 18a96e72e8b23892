/*
 * Declares the calls a wrong-answer detail screen answers: drawing the list, refreshing single
 * items, loading and download-progress dialogs, reason selection, next-button visibility, storage
 * and toast notices, and a completion dialog.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.wroogbook.entity.ReasonEntity;

import java.util.List;

/**
 * Description 错题本逻辑互动层
 */

public interface WroogBookDetailUIOption extends IUIOption {

    /**
     * Takes a raw List, so the compiler does not check element types.
     */
    void drawWroogBookDetailUI(List mList);

    void notifySpecialItem(int position);

    void dismissLoadingDetailDialog();

    void showLoadingDetailDialog();

    void notifyItemByReason(int position);

    void hideNextButton();

    void showNextButton();

    void showSubmitReasonDialog();

    void showReasonList(List<ReasonEntity> reasonList);

    void dismissDownLoadingAudioProgressDialog();

    void showDownLoadingAudioProgressDialog();

    void notifyAudioDownLoadProgress(int modulus, int remainder);

    void noEnoughStorageSpace();

    void showToast(String text);

    void showCompleteDialog(boolean isLastData);
}
