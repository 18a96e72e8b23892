/*
 * Row data for a question name: text, picture, audio and video URLs, an isAuto flag and the
 * presenter used for playback.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * 题目名称
 */
public class SSTypeOriginalEntity extends SSTypeEntity {

    public String pic;
    public String qName;
    public boolean isAuto;
    public String audioUrl;
    public String videoUrl;
    public TPCorePresenter presenter;

    /**
     * Fills every field in one call without checks; empty URLs are handled by the delegate's
     * visibility rules.
     */
    public static SSTypeOriginalEntity instance(TPCorePresenter value, boolean isAuto, String qName, String pic, String audioUrl, String videoUrl) {
        SSTypeOriginalEntity content = new SSTypeOriginalEntity();
        content.presenter = value;
        content.isAuto = isAuto;
        content.qName = qName;
        content.pic = pic;
        content.audioUrl = audioUrl;
        content.videoUrl = videoUrl;
        return content;
    }
}
