/*
 * Renders each pronunciation entry's name as a list label, appending " ," to every entry except
 * the last.
 */
package com.galnerex.interactive.ui.adapter.pronskill;

import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter.RecyclerViewHolder;
import unnamed.ItemViewDelegate;

public class PronDelegate implements ItemViewDelegate<PronEntity> {

    private int size = 0;//判断是否添加分隔符

    @Override
    public int getItemType(List data, int position) {
        // The list size is stored for handlerWayForItem to find the last row; for example, with 3
        // items, positions 0 and 1 get the separator and position 2 gets none.
        size = data.size();
        return R.layout.ssound_item_pron_skill;
    }

    @Override
    public void handlerWayForItem(PronEntity data, RecyclerViewHolder holder, int position) {
        holder.setText(R.id.tvText, data.name + ((size - 1) == position ? "" : " ,"));
    }
}
