/*
 * Item delegate for dubbing video data that always reports item type 0 and leaves the view holder
 * untouched, so rows it handles receive no data.
 */
package com.ixnevel.dubbing.adapter.delegate;

import com.ixnevel.corelib.entity.data.DubbingVideoData;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class DubbingRecommendDelegate implements ItemViewDelegate<DubbingVideoData> {

    @Override
    public int getItemType(List datas, int position) {
        return 0;
    }

    @Override
    public void handlerWayForItem(DubbingVideoData data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
    }
}
