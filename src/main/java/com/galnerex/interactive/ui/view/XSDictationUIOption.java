/*
 * Declares the calls a dictation screen answers: a timer, page counters with a last-page flag,
 * playback readiness as a long play time, tip text, save success, dialogs, errors and preview
 * launch.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

public interface XSDictationUIOption extends IUIOption {

    void timerShow(int type);

    void setViewStr(int current, int total, boolean isLast);

    void playSoundReadyComplete(long playTime);

    void setTipText(String text, boolean showingSense);

    void playComplete();

    void savaSuccess();

    void dismisDialog();

    void showLoadingDialog();

    /**
     * 吐司错误
     */
    void showErrorInfo(String msg);

    /**
     * 开启预览页面
     */
    void startPreview(PreviewCacheEntity entity);

    void showWorkDeleteDialog();
}
