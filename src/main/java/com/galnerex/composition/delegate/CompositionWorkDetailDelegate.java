/*
 * Binds one composition detail item to a recycler row. The description is rendered from HTML and
 * the image is loaded through ImageLoader. Either view is hidden when its field is empty.
 */
package com.galnerex.composition.delegate;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.composition.R;
import com.galnerex.composition.entity.CompositionWorkDetailEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader;
import unnamed.ItemViewDelegate;

/**
 * Description : 作文图片展示
 * PackageName : com.galnerex.composition.delegate
 */

public class CompositionWorkDetailDelegate implements ItemViewDelegate<CompositionWorkDetailEntity> {


    /**
     * Every item uses the same layout, whatever its position.
     */
    @Override
    public int getItemType(List items, int postion) {
        return R.layout.ssound_item_composition_work_detail;
    }

    @Override
    public void handlerWayForItem(CompositionWorkDetailEntity item, BaseRecyclerAdapter.RecyclerViewHolder viewHolder, int
            position) {
        TextView textView = (TextView) viewHolder.getViewById(R.id.tvDesc);
        if (TextUtils.isEmpty(item.desc)) {
            textView.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because rows are reused. A row hidden for an
            // earlier empty item must be shown again here.
            textView.setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tvDesc, Html.fromHtml(item.desc));
        }

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) viewHolder.getViewById(R.id.sdvPic);
        if (TextUtils.isEmpty(item.image)) {
            simpleDraweeView.setVisibility(View.GONE);
        } else {
            // An empty or null image URL hides the view instead of starting a load.
            simpleDraweeView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(item.image, simpleDraweeView);
        }
    }
}
