/*
 * Binds a NetHelpEntity into a help row: two description texts and two images. Every row uses one
 * layout id, whatever the position.
 */
package com.galnerex.interactive.netcheck.adapter;

import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

/**
 * 图片展示与显示的简单adapter
 */
public class NetHelpDelegate implements ItemViewDelegate<NetHelpEntity> {
    @Override
    public int getItemType(List list, int pos) {
        return R.layout.ssound_item_net_help;
    }

    @Override
    public void handlerWayForItem(NetHelpEntity entity, BaseRecyclerAdapter.RecyclerViewHolder holder, int pos) {
        holder.setText(R.id.des1Tv, entity.des1);
        holder.setText(R.id.des2Tv, entity.des2);
        // icon and positionIcon are passed as image resource ids.
        holder.setImageResource(R.id.iconIv, entity.icon);
        holder.setImageResource(R.id.posIconIv, entity.positionIcon);
    }
}
