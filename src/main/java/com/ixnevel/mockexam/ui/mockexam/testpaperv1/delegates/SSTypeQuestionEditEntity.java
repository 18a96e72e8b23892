/*
 * Holds one editable sub-question: its numeric id, its '#'-separated title, an optional video URL,
 * the edit flag and the answer text that the row's watcher keeps current. Equality and hashing use
 * only the id and the title, so two entities with the same number and title count as the same
 * item.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.text.TextUtils;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * v1 小题类型
 *
 */
public class SSTypeQuestionEditEntity extends SSTypeAnswerProcessEntity {

    public TPCorePresenter presenter;

    //是否能编辑
    public boolean enable;
    //题号
    public int id;
    //标题
    public String title;

    public String videoUrl;

    //答案
    public String answer = "";

    public static SSTypeQuestionEditEntity instance(TPCorePresenter presenter, String title, String num, String videoUrl, String sTitleType, int answerMark) {
        SSTypeQuestionEditEntity entity = new SSTypeQuestionEditEntity();
        entity.presenter = presenter;
        entity.title = title;
        entity.videoUrl = videoUrl;
        // Throws NumberFormatException when num is not a decimal integer.
        entity.id = Integer.parseInt(num);
        // New entities start editable; answer starts as the empty string from its field
        // initializer.
        entity.enable = true;
        entity.sTitleType = sTitleType;
        entity.answerMark = answerMark;
        return entity;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entities hash alike; a null title throws
        // here.
        return id + title.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof SSTypeQuestionEditEntity)) return super.equals(o);
        SSTypeQuestionEditEntity entity = (SSTypeQuestionEditEntity) o;
        return entity.id == id && TextUtils.equals(entity.title, title);
    }
}
