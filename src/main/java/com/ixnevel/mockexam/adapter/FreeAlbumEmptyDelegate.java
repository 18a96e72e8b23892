/*
 * Empty-data row for the free-album list. It chooses its own layout and then stretches the row to
 * the full screen width.
 */
package com.ixnevel.mockexam.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.mockexam.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;

/**
 *
 * description: 空数据布局
 */

public class FreeAlbumEmptyDelegate extends EmptyItemDelegate {

    /**
     * Taken once, when the delegate is constructed, from index 0 of the screen parameters.
     */
    private int width  = XSScreenUtils.getScreenParams()[0];

    @Override
    public int getItemType(List list, int position) {
        // The inherited layoutId is set before calling super, so the base delegate returns this
        // layout.
        layoutId = R.layout.ssound_adapter_empty_layout;
        return super.getItemType(list, position);
    }

    @Override
    public void handlerWayForItem(EmptyModel item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        super.handlerWayForItem(item, holder, position);

        View itemView = holder.getItemView();
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Overrides whatever width the layout gave the row with the screen width captured above.
        params.width = width;
        itemView.setLayoutParams(params);
    }
}
