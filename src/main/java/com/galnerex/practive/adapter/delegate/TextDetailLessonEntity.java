/*
 * Row data for one lesson. The 1-based parent position picks its colour, the lesson and unit feed
 * its title and routing, and the sync flag chooses between routing and the presenter's space
 * check.
 */
package com.galnerex.practive.adapter.delegate;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.galnerex.practive.presenter.SynPracticePresenter;

public class TextDetailLessonEntity {
    public int parentPos;
    public TextBookDetail.LessonsBean lessonsBean;
    public TextBookDetail textBookDetail;
    public String fullName;
    public SynPracticePresenter presenter;
    public boolean isSynClass;
}
