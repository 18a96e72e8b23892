/*
 * Binds a section title row: it sets the text and fills the row background from the entity's
 * backgroundColor.
 */
package com.galnerex.practive.adapter.delegate;

import android.widget.TextView;

import com.galnerex.practive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * desc   : 同步课堂，分类标题
 */
public class TitleTextDelegate implements ItemViewDelegate<TitleTextEntity> {

    @Override
    public int getItemType(List<TitleTextEntity> datas, int position) {
        return R.layout.ssound_item_practice_title;
    }

    @Override
    public void handlerWayForItem(final TitleTextEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        ((TextView) holder.getViewById(R.id.sectionTv)).setText(data.text);
        // The stored backgroundColor is converted through ViewUtil.getColor on every bind rather
        // than applied as it is.
        holder.getViewById(R.id.sectionLl).setBackgroundColor(ViewUtil.getColor(data.backgroundColor));
    }


}
