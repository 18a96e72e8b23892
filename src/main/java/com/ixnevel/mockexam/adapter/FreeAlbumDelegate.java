/*
 * Binds a free-album entry into its row: grade, paper count, name and cover picture. The image
 * loader is given a default album drawable as the placeholder.
 */
package com.ixnevel.mockexam.adapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.mockexam.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 *
 * description: 免费专辑
 */

public class FreeAlbumDelegate implements ItemViewDelegate<FreeAlbumItemEntity> {

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_mock_exam_free_album;
    }

    @Override
    public void handlerWayForItem(FreeAlbumItemEntity item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        holder.setText(R.id.gradeTv, item.grade);
        // For example, a paperCount of 6 displays "共6套".
        holder.setText(R.id.paperCountTv, "共" + item.paperCount + "套");
        holder.setText(R.id.nameTv, item.name);
        SimpleDraweeView picSdv = (SimpleDraweeView) holder.getViewById(R.id.picSdv);
        ImageLoader.getInstance().loadImageWithPlaceholder(picSdv, item.pic, ViewUtil.getDrawable(R.drawable.ssound_ic_mock_exam_free_album_default));
    }
}
