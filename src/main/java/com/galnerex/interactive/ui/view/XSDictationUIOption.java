package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

public interface XSDictationUIOption extends IUIOption {

    /**
     * Takes an int despite the parameter name.
     */
    void timerShow(int secondNumberStr);

    /**
     * All three values are ints despite their names. isreset is passed through unchanged.
     */
    void setViewStr(int secondStr, int progressStr, boolean isreset);

    void playSoundReadyComplete(long playTime);

    void setTipText(String text, boolean isreset);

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
