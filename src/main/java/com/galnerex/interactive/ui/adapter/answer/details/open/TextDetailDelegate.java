/*
 * Binds one typed-text row of an open question's detail. It tints the row background with
 * ssound_color_f9f9f9, shows the entity's input string and applies the default font.
 */
package com.galnerex.interactive.ui.adapter.answer.details.open;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter.RecyclerViewHolder;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * des:开放式习题 文本的item
 */

public class TextDetailDelegate implements ItemViewDelegate<TextEntity> {

    @Override
    public void handlerWayForItem(TextEntity data, RecyclerViewHolder holder, int position) {
        View base = holder.getViewById(R.id.base_layout);
        Drawable drawable = base.getBackground();
        ViewUtil.tintDrawable(drawable, R.color.ssound_color_f9f9f9);
        base.setBackgroundDrawable(drawable);

        holder.setText(R.id.text, data.inputStr);
        // The default font goes on the same view that setText filled.
        FontHelper.applyDefaultFont(holder.<TextView>getViewById(R.id.text));
    }

    @Override
    public int getItemType(List list, int pos) {
        // Every text row uses this one layout, whatever the list or position.
        return R.layout.ssound_item_open_question_detail_text;
    }
}
