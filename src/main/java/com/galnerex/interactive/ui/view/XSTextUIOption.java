/*
 * Declares the calls a long-text screen answers: list and item refresh, scrolling, a timer,
 * preview launch, bottom-bar state, errors, re-evaluation, titles and progress.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.XSTextEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.List;

/**
 * 长文本接口
 */

public interface XSTextUIOption extends IUIOption {

    void notifyItemChange(int position);

    void setRecyclerPosition(int position);

    void showTimer(int index, int all);

    void startPreview(PreviewCacheEntity entity);

    void clossDialog();

    void setBottomState(int currentState, boolean mustRecord);

    void notifyList(List<XSTextEntity> textEntities);

    void showErrorInfo(String message);

    void reEvalComplete(String strEnougth);

    void setTitleText(String title, String type);

    void showReEvalNumDialog(int currentSize, int mustSize);

    /**
     * Takes remainder first, then modulus, the reverse of
     * WroogBookDetailUIOption.notifyAudioDownLoadProgress.
     */
    void notifyProgress(int remainder, int modulus);

    void showWorkDeleteDialog();
}
