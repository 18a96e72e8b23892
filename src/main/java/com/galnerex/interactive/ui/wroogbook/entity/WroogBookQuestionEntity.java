/*
 * Holds a presenter and the local path of a question's audio. An empty or null URL gives an empty
 * string; any other URL becomes the mock-exam download directory followed by the file name taken
 * from the URL.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

import android.text.TextUtils;

import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.ui.presenter.WroogBookDetailPresenter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

public class WroogBookQuestionEntity {

    public String audioUrl;
    public WroogBookDetailPresenter presenter;

    public WroogBookQuestionEntity(WroogBookDetailPresenter presenter, String audioUrl) {

        if (TextUtils.isEmpty(audioUrl)) {
            this.audioUrl = "";
        } else {
            this.audioUrl = NativeConfigs.getMockExamDownloadPath(BuildConfigs.getInstance().getApplication()) + FileUtil.getFileNameByUrl(audioUrl);
        }
        this.presenter = presenter;
    }
}
