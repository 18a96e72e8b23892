/*
 * Binds the original-text row of a speaking item: a white-tinted card with optional text and an
 * optional picture. Each is hidden when its field is empty. Tapping the picture opens a preview
 * through CoreRouter with a one-element URL list.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalEntity;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * @desc 原文
 */
public class WroogBookDetailSpeakOriginalDelegate implements ItemViewDelegate<WroogBookOriginalEntity> {

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_wroog_book_detail_speak_original;
    }

    @Override
    public void handlerWayForItem(WroogBookOriginalEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        ViewUtil.setTintedBackground(holder.getViewById(R.id.llParent), R.drawable.ssound_bg_shape_rectangle_full_ffffff_6, R.color.ssound_white);
        // TextUtils.isEmpty is true for both null and "", so either hides tvOriginal. Visibility
        // is set in both branches, so a recycled row never keeps the previous item's state.
        if (TextUtils.isEmpty(data.original)) {
            holder.setVisible(R.id.tvOriginal, false);
        } else {
            holder.setVisible(R.id.tvOriginal, true);
            holder.setText(R.id.tvOriginal, data.original);
        }
        // imageUrl is final so the click listener can capture it. Each bind that has a picture
        // installs a new listener tied to this row's URL.
        final String imageUrl = data.pic;
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getViewById(R.id.pic);
        if (!TextUtils.isEmpty(imageUrl)) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImageAutoSize(simpleDraweeView, imageUrl);
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> urlList = new ArrayList<>();
                    urlList.add(imageUrl);
                    CoreRouter.getInstance().jumpToPreview(urlList);
                }
            });
        } else {
            // Without a picture the view is only hidden; a listener from an earlier bind stays
            // attached, but a GONE view receives no taps.
            simpleDraweeView.setVisibility(View.GONE);
        }
    }
}
