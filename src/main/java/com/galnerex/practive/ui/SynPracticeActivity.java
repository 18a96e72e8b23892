/*
 * Registers the two row delegates for the BaseSynPracticeActivity screen: unit entities go to a
 * units delegate that shares mAdapter, and lesson details go to a detail delegate that receives
 * this activity.
 */
package com.galnerex.practive.ui;

import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.adapter.delegate.YXTextBookDetailDelegate;
import com.galnerex.practive.adapter.delegate.YXTextUnitsDelegate;

import java.util.HashMap;

import unnamed.ItemViewDelegate;

public class SynPracticeActivity extends BaseSynPracticeActivity {

    @Override
    protected HashMap<Class, ItemViewDelegate> initIDataDelegates() {
        HashMap<Class, ItemViewDelegate> delegateMap = new HashMap<>();
        // mAdapter is read when this method runs, so it must already be set for the delegate to
        // receive it.
        delegateMap.put(TextUnitsEntity.class, new YXTextUnitsDelegate(mAdapter, true));
        delegateMap.put(TextDetailLessonEntity.class, new YXTextBookDetailDelegate(this));
        return delegateMap;
    }

}
