/*
 * Row data for a dry-tips item: flag and title text, picture and video URLs, and the presenter
 * used when the video completes.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * 干货题目
 */
public class SSTypeDryTipsEntity extends SSTypeEntity {
    public String title;
    public String imageUrl;
    public String videoUrl;
    public TPCorePresenter presenter;
    public String flag;

    /**
     * The pic argument is stored as imageUrl; the other arguments map to fields of the same name.
     */
    public static SSTypeDryTipsEntity instance(TPCorePresenter presenter, String flag, String title, String pic, String videoUrl) {
        SSTypeDryTipsEntity content = new SSTypeDryTipsEntity();
        content.title = title;
        content.presenter = presenter;
        content.videoUrl = videoUrl;
        content.imageUrl = pic;
        content.flag = flag;
        return content;
    }
}
