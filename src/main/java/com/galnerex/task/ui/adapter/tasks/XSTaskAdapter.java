package com.galnerex.task.ui.adapter.tasks;

import android.widget.TextView;

import com.galnerex.mrouter.CoreRouter;
import com.galnerex.task.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;

/**
 * The homework tab's list: started homework cards, the empty row when there are none, or a single
 * no-class row when the student has not joined a class.
 */
public class XSTaskAdapter extends EmptyStateAdapter {

    /**
     * Replaces the list with the one no-class row.
     */
    public void showNoClass() {
        super.clear();
        add(new NoClassEntity());
        notifyDataSetChanged();
    }

    /**
     * Shows the empty row until data is added again.
     */
    public void showEmpty() {
        isShowEmpty = true;
    }

    /**
     * The row shown to a student without a class; it carries no data.
     */
    public static class NoClassEntity {
    }

    /**
     * Draws the no-class row; tapping it opens the join-class screen.
     */
    public static class NoClassDelegate implements ItemViewDelegate<NoClassEntity> {

        @Override
        public int getItemType(List<NoClassEntity> data, int position) {
            return R.layout.ssound_item_layout_no_class;
        }

        @Override
        public void handlerWayForItem(NoClassEntity entity, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
            TextView addClass = (TextView) holder.itemView.findViewById(R.id.tv_addclass);
            addClass.setText(R.string.ssound_txt_task_no_class);
            addClass.setOnClickListener(v -> CoreRouter.getInstance().myActivitySettingAddClass());
        }
    }
}
