/*
 * Binds one NetCheckEntity into a check row. The entity's type picks the title and description
 * colors, then the icons and texts are set. getItemType returns the same layout id whatever the
 * position, so every check row shares one layout.
 */
package com.galnerex.interactive.netcheck.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class NetCheckDelegate implements ItemViewDelegate<NetCheckEntity> {
    @Override
    public int getItemType(List list, int pos) {
        return R.layout.ssound_item_net_check;
    }

    @Override
    public void handlerWayForItem(NetCheckEntity entity, BaseRecyclerAdapter.RecyclerViewHolder holder, int pos) {
        ImageView leftIconIv = (ImageView) holder.getViewById(R.id.leftIcon);
        ImageView rightIconIv = (ImageView) holder.getViewById(R.id.rightIcon);
        TextView titleTv = (TextView) holder.getViewById(R.id.titleTv);
        TextView desTv = (TextView) holder.getViewById(R.id.desTv);

        // Type 0 (checking) greys both texts, type 1 (success) gives a dark title with a grey
        // description, and type 2 (failure) turns both red. Any other value leaves whatever colors
        // the recycled view already had.
        switch (entity.type) {
            //检测中
            case 0:
                titleTv.setTextColor(ViewUtil.getColor(R.color.ssound_color_999999));
                desTv.setTextColor(ViewUtil.getColor(R.color.ssound_color_999999));
                break;
            //成功
            case 1:
                titleTv.setTextColor(ViewUtil.getColor(R.color.ssound_color_333333));
                desTv.setTextColor(ViewUtil.getColor(R.color.ssound_color_999999));
                break;
            //失败
            case 2:
                titleTv.setTextColor(ViewUtil.getColor(R.color.ssound_color_de350b));
                desTv.setTextColor(ViewUtil.getColor(R.color.ssound_color_de350b));
                break;
            default:
                break;
        }

        leftIconIv.setBackgroundDrawable(entity.leftDrawable);
        rightIconIv.setBackgroundDrawable(entity.rightDrawable);
        titleTv.setText(entity.title);
        desTv.setText(entity.des);
        // A null or empty des hides the description; for example, des "" leaves a row with only
        // the title.
        desTv.setVisibility(TextUtils.isEmpty(entity.des) ? View.GONE : View.VISIBLE);
    }
}
