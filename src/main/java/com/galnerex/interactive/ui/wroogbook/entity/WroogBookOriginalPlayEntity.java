/*
 * Holds a presenter together with an audio and a video URL. The audio URL is mapped to a local
 * file path, while the video URL is kept unchanged.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

import android.text.TextUtils;

import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.ui.presenter.WroogBookDetailPresenter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

public class WroogBookOriginalPlayEntity {

    public String audioUrl;
    public String videoUrl;
    public WroogBookDetailPresenter presenter;

    public WroogBookOriginalPlayEntity(WroogBookDetailPresenter presenter, String audioUrl, String videoUrl) {
        this.presenter = presenter;
        // Empty or null audio becomes an empty string. Any other URL becomes the mock-exam
        // download directory followed by the URL's file name; for example, a URL ending in a.mp3
        // maps to that directory plus a.mp3.
        if (TextUtils.isEmpty(audioUrl)) {
            this.audioUrl = "";
        } else {
            this.audioUrl = NativeConfigs.getMockExamDownloadPath(BuildConfigs.getInstance().getApplication()) + FileUtil.getFileNameByUrl(audioUrl);
        }
        this.videoUrl = videoUrl;
    }
}
