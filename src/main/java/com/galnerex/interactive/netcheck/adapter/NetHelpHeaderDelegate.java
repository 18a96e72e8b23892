/*
 * Renders a plain String item as a section header. Every such item uses the same header layout,
 * and its string goes into the header text view.
 */
package com.galnerex.interactive.netcheck.adapter;

import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

/**
 * 头部headerTV 的摆放方式
 */
public class NetHelpHeaderDelegate implements ItemViewDelegate<String> {
    @Override
    public int getItemType(List list, int pos) {
        return R.layout.ssound_item_net_help_solve_net;
    }

    @Override
    public void handlerWayForItem(String str, BaseRecyclerAdapter.RecyclerViewHolder holder, int pos) {
        holder.setText(R.id.headerTv, str);
    }

}
