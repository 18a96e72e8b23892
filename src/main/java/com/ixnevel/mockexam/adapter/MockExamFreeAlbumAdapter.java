/*
 * Fills one free-album row per FreeAlbumItemEntity. Grade, a paper-count line and the name are set
 * as text, and the cover picture is loaded into a SimpleDraweeView through the shared ImageLoader
 * with a fixed default drawable.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.mockexam.R;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.RefreshStateAdapter;
import unnamed.ViewUtil;

public class MockExamFreeAlbumAdapter extends RefreshStateAdapter<FreeAlbumItemEntity> {

    public MockExamFreeAlbumAdapter(Context context, List<FreeAlbumItemEntity> albumList) {
        super(context, R.layout.ssound_item_mock_exam_free_album, albumList);
    }

    @Override
    protected void convert(BaseViewHolder holder, FreeAlbumItemEntity albumItemEntity) {
        holder.setText(R.id.gradeTv, albumItemEntity.grade);
        // Wraps the count in 共…套, so a paperCount of 12 shows as 共12套.
        holder.setText(R.id.paperCountTv, "共" + albumItemEntity.paperCount + "套");
        holder.setText(R.id.nameTv, albumItemEntity.name);
        SimpleDraweeView picSdv = (SimpleDraweeView) holder.getView(R.id.picSdv);
        // The default album drawable goes in as the placeholder for picSdv alongside the pic
        // address.
        ImageLoader.getInstance().loadImageWithPlaceholder(picSdv, albumItemEntity.pic, ViewUtil.getDrawable(R.drawable.ssound_ic_mock_exam_free_album_default));
    }
}
