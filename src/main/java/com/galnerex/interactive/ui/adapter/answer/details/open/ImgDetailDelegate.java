/*
 * Binds one image row of an open question's detail. It tints the row background, sets the image
 * URL directly on the drawee view, and makes a tap open a preview holding just that URL.
 */
package com.galnerex.interactive.ui.adapter.answer.details.open;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter.RecyclerViewHolder;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * des:开放式习题 图片的item
 */

public class ImgDetailDelegate implements ItemViewDelegate<ImgEntity> {
    @Override
    public void handlerWayForItem(ImgEntity data, RecyclerViewHolder holder, int position) {
        View base = holder.getViewById(R.id.base_layout);
        Drawable drawable = base.getBackground();
        ViewUtil.tintDrawable(drawable, R.color.ssound_color_f9f9f9);
        base.setBackgroundDrawable(drawable);

        // Kept final because the click listener below captures it.
        final String imageUrl=data.imgUrl;
        SimpleDraweeView imgDv = holder.getViewById(R.id.id_tp_paper_title_pic_content);
        // When the URL is empty, the image and the click listener are cleared from this view.
        if (!TextUtils.isEmpty(imageUrl)){
            // The URI is set on the drawee each bind, so a recycled row replaces any earlier
            // image.
            imgDv.setImageURI(Uri.parse(imageUrl));
            imgDv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list=new ArrayList<String>();
                    list.add(imageUrl);
                    // The preview receives a one-item list containing this image's URL.
                    CoreRouter.getInstance().jumpToPreview(list);
                }
            });
        } else {
            imgDv.setImageURI((Uri) null);
            imgDv.setOnClickListener(null);
        }
    }

    @Override
    public int getItemType(List list, int pos) {
        // Every image row uses this one layout, whatever the list or position.
        return R.layout.ssound_item_open_question_detail_img;
    }
}
