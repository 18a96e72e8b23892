/*
 * Binds the title row for one text, showing its name or, when the name is empty, a numbered "课文"
 * label built from the title entity's Chinese numeral.
 */
package com.galnerex.interactive.ui.adapter.answer.details.text;

import android.text.TextUtils;
import android.widget.TextView;

import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.FontHelper;

public class XSTextArticleTitleDelegate implements ItemViewDelegate<XSTextArticleTitleEntity> {


    @Override
    public int getItemType(List items, int position) {
        // The layout id doubles as the view type for title rows.
        return R.layout.ssound_item_layout_sentence_title;
    }

    @Override
    public void handlerWayForItem(XSTextArticleTitleEntity entity,
                                  BaseRecyclerAdapter.RecyclerViewHolder viewHolder, int position) {
        XSTextAnswerDetailEntity.ContentBean contentBean = entity.contentBean;
        if (contentBean == null) {
            return;
        }
        TextView titleTv = (TextView) viewHolder.getViewById(R.id.id_sentence_title_tv);
        FontHelper.applyDefaultFont(titleTv);
        String pian_name = contentBean.getPian_name();
        // An empty name falls back to the numeral; e.g. the entity at index 0 carries the numeral
        // formatted from 1.
        if (TextUtils.isEmpty(pian_name)) {
            titleTv.setText(String.format("课文%s", entity.indexCn));
        } else {
            titleTv.setText(pian_name);
        }
    }
}
