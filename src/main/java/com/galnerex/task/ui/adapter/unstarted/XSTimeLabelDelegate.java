/*
 * Binds a time-label row: every item uses the fixed label layout, and only the entity's text field
 * is copied into the label view.
 */
package com.galnerex.task.ui.adapter.unstarted;

import com.galnerex.task.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class XSTimeLabelDelegate implements ItemViewDelegate<XSTimeLabelEntity> {

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_task_time_label_layout;
    }

    @Override
    public void handlerWayForItem(XSTimeLabelEntity item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        holder.setText(R.id.id_task_not_started_time_label,item.text);
    }
}
