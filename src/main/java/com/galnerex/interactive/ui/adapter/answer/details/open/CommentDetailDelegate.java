/*
 * Binds one comment row of an open question's detail. The row background is tinted with
 * ssound_color_f9f9f9 and reassigned, and the string is set as the comment text.
 */
package com.galnerex.interactive.ui.adapter.answer.details.open;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter.RecyclerViewHolder;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * des:开放式习题 点评的item
 */

public class CommentDetailDelegate implements ItemViewDelegate<String> {
    @Override
    public void handlerWayForItem(String data, RecyclerViewHolder holder, int position) {
        View base= holder.getViewById(R.id.base_layout);
        Drawable drawable=base.getBackground();
        ViewUtil.tintDrawable(drawable,R.color.ssound_color_f9f9f9);
        base.setBackgroundDrawable(drawable);
        holder.setText(R.id.commentTv,data);
    }

    @Override
    public int getItemType(List list, int pos) {
        // Every comment row uses this one layout, whatever the list or position.
        return R.layout.ssound_item_open_question_detail_comment;
    }
}
