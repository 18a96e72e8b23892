/*
 * Binds a tip row: the tip text, shown only when isShow is set, and an optional picture that opens
 * a single-image preview on tap. The picture's visibility depends only on pic, not on isShow, so a
 * hidden tip can still show its picture.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;

public class TipDelegate implements ItemViewDelegate<TipEntity> {

    @Override
    public int getItemType(List listData, int position) {
        return R.layout.ssound_item_tip;
    }

    @Override
    public void handlerWayForItem(TipEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView tipTv = (TextView) holder.getViewById(R.id.tipTv);
        FontHelper.applyDefaultFont(tipTv);
        tipTv.setText(data.tip);
        tipTv.setVisibility(data.isShow ? View.VISIBLE : View.GONE);
        final String pic = data.pic;
        SimpleDraweeView picSdv = (SimpleDraweeView) holder.getViewById(R.id.id_tp_paper_title_pic_content);

        if (!TextUtils.isEmpty(pic)) {
            picSdv.setVisibility(View.VISIBLE);
            // The URI is set directly on the image view with no automatic sizing.
            picSdv.setImageURI(Uri.parse(pic));
            picSdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> listData = new ArrayList<>();
                    listData.add(pic);
                    CoreRouter.getInstance().jumpToPreview(listData);
                }
            });
        } else {
            picSdv.setVisibility(View.GONE);
        }


    }
}
