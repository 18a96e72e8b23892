/*
 * Binds one selectable reason row. The reason text sits on a rounded background, and both the tint
 * and the text colour follow the entity's isSelect flag.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.entity.ReasonEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class ReasonDelegate implements ItemViewDelegate<ReasonEntity> {

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_wroog_detail_reason;
    }

    @Override
    public void handlerWayForItem(final ReasonEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView tvReason = (TextView) holder.getViewById(R.id.tvReason);
        tvReason.setText(data.reason);
        // Selected rows get the accent tint with white text, and unselected rows a light grey tint
        // with dark text. Both colours are set on every bind, so a recycled row never keeps the
        // previous item's selection look.
        ViewUtil.setTintedBackground(tvReason, R.drawable.ssound_bg_shape_rectangle_full_ffffff_6,
                data.isSelect ? R.color.ssound_colorAccent : R.color.ssound_color_f6f6f6);
        tvReason.setTextColor(ViewUtil.getColor(data.isSelect ? R.color.ssound_white : R.color.ssound_color_333333));
    }

}
