/*
 * Declares the calls through which a word-reading screen is driven: evaluation start, result and
 * stop, re-evaluation, audio timing and playback, saving, preview and error dialogs. The
 * implementing view decides how each one is shown.
 */
package com.galnerex.interactive.ui.view;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import org.json.JSONObject;

public interface XSWordUIOption extends IUIOption {

    void startPreview(PreviewCacheEntity previewCacheJson);

    void RestoreState();

    /**
     * evaOver hands the view everything for one finished evaluation in a single call: the result
     * JSON, a local path, the score, an image, and the styled word and sentence text with a
     * translation.
     */
    void evaOver(JSONObject json, String LocalPath, int voiceScore, Drawable imgId, Spanned wordText, Spanned senText, String senTrans);

    void startEva(String EonText);

    void showSaveDialog();

    void stopEva();

    void dismissSaveDialog();

    void savaSuccess(boolean res);

    void reEvalComplete(String json);

    void notifyUIText(int position, int type, String text, String translate);


    void showReEvalNumDialog(int evalNum, int maxNum);

    void showLoadingDialog();
    void dismisLoadingDialog();

    void setAudioDuration(long duration,long currentTime);
    void setOriginalUI();
    void setRecordUI();
    void resetShowUi(boolean isEnd);
    void showWorkDeleteDialog();


    void showNoEnoughSpaceDialog();


    void showErrorInfo(String msgError);


    void showTimer(int seconds, int originalSeconds);

    void stopSound();

    void audioPlayComplete();
}
