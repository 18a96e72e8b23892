/*
 * Row data for one child-question image: picture URL, optional audio URL, an isAuto flag and the
 * presenter that plays audio.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * ImageView子项
 */
public class SSTypeChildImageEntity {
    public String pic;
    public boolean isAuto;
    public String audioUrl;
    public TPCorePresenter presenter;

    /**
     * Fills all four fields in one call; nothing is validated, so null or empty URLs pass through
     * to the delegate.
     */
    public static SSTypeChildImageEntity instance(TPCorePresenter value, boolean isAuto, String pic, String audioUrl) {
        SSTypeChildImageEntity content = new SSTypeChildImageEntity();
        content.presenter = value;
        content.isAuto = isAuto;
        content.pic = pic;
        content.audioUrl = audioUrl;
        return content;
    }
}
