/*
 * Plain model of one choice question: an id, a title, answer items, picture and audio URLs and a
 * presenter reference, with isShowTitle deciding title visibility from display.
 */
package com.ixnevel.mockexam.entity.v0.choice;

import android.text.TextUtils;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.util.List;

public class ChoiceEntity {
    public String id = "";

    public String title;

    public List<ChoiceItemEntity> choiceItems;

    public TPCorePresenter presenter;

    public String display;

    /**
     * True when display is null, empty or exactly "0"; for example "1" yields false and hides the
     * title.
     */
    public boolean isShowTitle() {
        return TextUtils.isEmpty(display) || TextUtils.equals(display, "0");
    }

    public List<String> picUrls;

    public List<String> audioUrls;

    @Override
    public String toString() {
        return "ChoiceEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", choiceItems=" + choiceItems +
                '}';
    }

    public boolean isAuto;
}
