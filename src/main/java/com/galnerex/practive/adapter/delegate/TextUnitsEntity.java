/*
 * Holds one unit row's data: its name, lesson list, expanded flag, position counted from 1, and
 * the presenter that handles a tap on it. Each createEntity overload sets one of the two presenter
 * fields and leaves the other null. The unit delegates rely on this when they check presenter
 * before synPracticePresenter.
 */
package com.galnerex.practive.adapter.delegate;

import com.galnerex.practive.presenter.NPracticePresenter;
import com.galnerex.practive.presenter.SynPracticePresenter;

import java.util.List;

public class TextUnitsEntity {
    public String unitsName;
    public List<TextDetailLessonEntity> textDetailLessonEntities;
    /**
     * YXTextUnitsDelegate reads this to choose the up or down arrow; the delegates never change it
     * themselves.
     */
    public boolean isExpand;
    public NPracticePresenter presenter;
    public SynPracticePresenter synPracticePresenter;
    public int itemPos;
    /**
     * Private, so callers must go through createEntity, which leaves at most one presenter
     * non-null.
     */
    private TextUnitsEntity(String unitsName, List<TextDetailLessonEntity> textDetailLessonEntities, boolean isExpand, NPracticePresenter presenter, SynPracticePresenter synPracticePresenter, int itemPos) {
        this.unitsName = unitsName;
        this.textDetailLessonEntities = textDetailLessonEntities;
        this.isExpand = isExpand;
        this.presenter = presenter;
        this.synPracticePresenter = synPracticePresenter;
        this.itemPos = itemPos;
    }

    public static TextUnitsEntity createEntity(String unitsName, List<TextDetailLessonEntity> textDetailLessonEntities, boolean isExpand, NPracticePresenter presenter, int itemPos) {
        return new TextUnitsEntity(unitsName, textDetailLessonEntities, isExpand, presenter, null, itemPos);
    }

    public static TextUnitsEntity createEntity(String unitsName, List<TextDetailLessonEntity> textDetailLessonEntities, boolean isExpand, SynPracticePresenter presenter, int itemPos) {
        return new TextUnitsEntity(unitsName, textDetailLessonEntities, isExpand, null, presenter, itemPos);
    }
}
