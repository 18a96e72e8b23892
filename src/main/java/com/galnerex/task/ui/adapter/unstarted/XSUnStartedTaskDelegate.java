/*
 * Binds a not-started row with a fixed layout, filling the title and end-time views from
 * XSUnStartedTaskEntity getters, which decide the shown text.
 */
package com.galnerex.task.ui.adapter.unstarted;

import com.galnerex.task.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class XSUnStartedTaskDelegate implements ItemViewDelegate<XSUnStartedTaskEntity> {

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_task_not_started_layout;
    }

    @Override
    public void handlerWayForItem(XSUnStartedTaskEntity item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        holder.setText(R.id.id_task_not_started_tv,item.getTitle());
        holder.setText(R.id.id_task_end_time_tv,item.getEndTime());
    }
}
