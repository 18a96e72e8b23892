/*
 * Declares the screen-side calls for a pronunciation-skill page: setters for words, a picture URL,
 * a video URL and three PronEntity lists, plus loading, download-progress and practice controls.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.pronskill.PronEntity;
import com.galnerex.interactive.ui.evaldetail.SymbolEntity;

import java.util.List;

/**
 * 发音技巧页面
 *
 */

public interface PronSkillUIOption extends IUIOption {
    void word(List<SymbolEntity.WordBean> wordBeanList);

    void picUrl(String url);

    void pron(List<PronEntity> pronList);

    void videoUrl(String url);

    void phrase(List<PronEntity> phraseList);

    void sent(List<PronEntity> sentList);

    void showLoadingdialog();

    void showPracticeBt();

    void dismissLoadingdialog();

    void setTitle(String title);

    void toast(String msg);

    void startPractice(String params, String index, String sUrl, String type);

    void stopPlay();

    void showDownLoadingDialog();

    /**
     * Progress arrives as a ready-made message string, not a number.
     */
    void downloadProgress(String msg);

    void dismissDownLoadingDialog();

    void showDownloadAudioFailed();
}
