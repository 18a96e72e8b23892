/*
 * Binds each string item into the tvName text of the browse-file row, and returns that row's
 * layout id as the view type for every position.
 */
package com.galnerex.my.ui.adapter;

import com.galnerex.my.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class BrowseFileDelegate implements ItemViewDelegate<String> {
    @Override
    public int getItemType(List<String> items, int position) {
        return R.layout.ssound_item_browse_file;
    }

    @Override
    public void handlerWayForItem(String item, BaseRecyclerAdapter.RecyclerViewHolder xsBaseViewHolder, int i) {
        xsBaseViewHolder.setText(R.id.tvName, item);
    }
}
