/*
 * Binds a comment string, exactly as given, into the comment text view of the teacher comment
 * layout, using one layout type for every position.
 */
package com.galnerex.task.ui.adapter;

import android.widget.TextView;

import com.galnerex.task.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class XSRecordDetailItemTeacherComment implements ItemViewDelegate<String> {
    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_layout_record_detail_teacher_comment;
    }

    @Override
    public void handlerWayForItem(String data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView textView = (TextView) holder.getViewById(R.id.id_record_detail_teacher_comment);
        textView.setText(data);
    }
}
