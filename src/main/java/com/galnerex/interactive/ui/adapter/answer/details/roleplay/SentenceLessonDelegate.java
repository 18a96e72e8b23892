/*
 * Binds a dialogue section title row. It shows the section name, or when that is empty, "对话"
 * followed by the numeral text that SentenceLessonEntity prepared.
 */
package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import android.text.TextUtils;
import android.widget.TextView;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;

public class SentenceLessonDelegate implements ItemViewDelegate<SentenceLessonEntity> {
    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_sentence_title;
    }

    @Override
    public void handlerWayForItem(SentenceLessonEntity o, BaseRecyclerAdapter.RecyclerViewHolder viewHolder, int position) {
        XSRolePlayAnswerDetailEntity.ContentBean.SectionBean data = o.data;
        // A null section returns before setting any text, so a recycled title view keeps its
        // previous text.
        if (null == data)
            return;

        TextView textView = viewHolder.getViewById(R.id.id_sentence_title_tv);
        FontHelper.applyDefaultFont(textView);
        String sectionName = data.getSection_name();
        if (!TextUtils.isEmpty(sectionName)) {
            textView.setText(sectionName);
        } else {
            // indexCn comes from index + 1, so the first section falls back to the numeral for 1.
            textView.setText(String.format("对话%s", o.indexCn));
        }
    }
}
