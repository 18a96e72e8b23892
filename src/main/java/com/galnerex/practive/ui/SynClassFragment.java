/*
 * Supplies the layout, row delegates and leading rows for a textbook screen built on
 * BaseSynClassFragment. initDataDelegates maps five entity classes to their delegates and shares
 * the given PracticeAdapter with the units delegate. It also sets the picture delegate's listener
 * so that a tapped entry opens SynPracticeActivity for that entity's textbook and chosen type.
 * addSyncClassInfo appends three rows to totalList in order: a heading, a three-image entry, and a
 * second heading.
 */
package com.galnerex.practive.ui;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.TextPicEntity;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.adapter.delegate.TitleTextEntity;
import com.galnerex.practive.adapter.delegate.YXChooseTextBookDelegate;
import com.galnerex.practive.adapter.delegate.YXTextBookDetailDelegate;
import com.galnerex.practive.adapter.delegate.YXTextPicDelegate;
import com.galnerex.practive.adapter.delegate.YXTextUnitsDelegate;
import com.galnerex.practive.adapter.delegate.YXTitleTextDelegate;

import java.util.HashMap;
import java.util.List;

import unnamed.ItemViewDelegate;

/**
 * 教材
 */
public class SynClassFragment extends BaseSynClassFragment {

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_syn_class_youtoo;
    }

    @Override
    protected HashMap<Class, ItemViewDelegate> initDataDelegates(PracticeAdapter mAdapter) {
        HashMap<Class, ItemViewDelegate> delegateMap = new HashMap<>();
        delegateMap.put(ChooseTextBookEntity.class, new YXChooseTextBookDelegate(getContext()));
        delegateMap.put(TitleTextEntity.class, new YXTitleTextDelegate());
        // Kept in a local instead of created inline, because its listener is set after the map is
        // built.
        YXTextPicDelegate delegate = new YXTextPicDelegate();
        delegateMap.put(TextPicEntity.class, delegate);
        delegateMap.put(TextUnitsEntity.class, new YXTextUnitsDelegate(mAdapter, true));
        delegateMap.put(TextDetailLessonEntity.class, new YXTextBookDetailDelegate());

        // The listener gets the tapped entity and a technologyType; the entity's textBookInfo
        // supplies version name, content name and book id, and all four go to SynPracticeActivity.
        delegate.setListener((entity, technologyType) -> {
            SynPracticeActivity.startActivity(getContext(), entity.textBookInfo.getVersion_name(), entity.textBookInfo.getContent_name(), entity.textBookInfo.getBook_id(), technologyType);
        });
        return delegateMap;
    }

    @Override
    public void addSyncClassInfo(List<Object> totalList, TextBookInfo pickerEntity) {
        // First heading, on the white background colour.
        String titleText = "按题型训练";
        totalList.add(TitleTextEntity.createEntity(titleText, R.color.ssound_white));
        // Three drawable ids and the picked textbook go into one entity, which the TextPicEntity
        // mapping renders with YXTextPicDelegate as a single row.
        TextPicEntity textPicEntity = new TextPicEntity(R.drawable.ssound_practice_word_youtoo, R.drawable.ssound_practice_sent_youtoo,
                R.drawable.ssound_practice_pred_youtoo, pickerEntity);
        totalList.add(textPicEntity);
        // Second heading, with a different background colour than the first; rows added to
        // totalList after this call follow it.
        totalList.add(TitleTextEntity.createEntity("按单元训练", R.color.ssound_color_f9f9f9));
    }
}
