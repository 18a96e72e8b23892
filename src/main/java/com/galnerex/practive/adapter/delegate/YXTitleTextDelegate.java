/*
 * Binds a section title row with its text only. Unlike TitleTextDelegate, it ignores the entity's
 * backgroundColor and leaves the row background as the layout defines it.
 */
package com.galnerex.practive.adapter.delegate;

import android.widget.TextView;

import com.galnerex.practive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

/**
 * desc   : 同步课堂，分类标题
 */
public class YXTitleTextDelegate implements ItemViewDelegate<TitleTextEntity> {

    @Override
    public int getItemType(List<TitleTextEntity> datas, int position) {
        return R.layout.ssound_item_practice_title_youtoo;
    }

    @Override
    public void handlerWayForItem(final TitleTextEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        ((TextView) holder.getViewById(R.id.sectionTv)).setText(data.text);
    }


}
