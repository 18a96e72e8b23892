/*
 * Supplies BaseExpandFragment with the delegates for its list, one for each of the textbook, unit
 * and lesson entity classes. The unit delegate gets mAdapter as it is at the moment
 * initDataDelegates is called.
 */
package com.galnerex.practive.ui;

import com.galnerex.practive.adapter.delegate.ChooseTextBookDelegate;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.adapter.delegate.YXTextBookDetailDelegate;
import com.galnerex.practive.adapter.delegate.YXTextUnitsDelegate;

import java.util.HashMap;

import unnamed.ItemViewDelegate;

/**
 * 描述:课外拓展
 */

public class ExpandFragment extends BaseExpandFragment {

    @Override
    protected HashMap<Class, ItemViewDelegate> initDataDelegates() {
        HashMap<Class, ItemViewDelegate> delegates = new HashMap<>();
        delegates.put(ChooseTextBookEntity.class, new ChooseTextBookDelegate(getContext()));
        delegates.put(TextUnitsEntity.class, new YXTextUnitsDelegate(mAdapter));
        delegates.put(TextDetailLessonEntity.class, new YXTextBookDetailDelegate());
        return delegates;
    }
}
