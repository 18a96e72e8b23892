/*
 * Binds one practice-category tile for a recycler list, using a single layout for every position.
 * It mirrors the side margins by position parity, shows the finished marker from the category
 * bean, and fills in the icon, the name and the count.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;

public class XSPracticeInteractiveItemDelegate implements ItemViewDelegate<XSInteractiveItemEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_practice_interactive_layout;
    }

    @Override
    public void handlerWayForItem(XSInteractiveItemEntity entity,
                                  BaseRecyclerAdapter.RecyclerViewHolder holder,
                                  int position) {

        ViewGroup baseLayout = holder.getViewById(R.id.base_layout);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) baseLayout.getLayoutParams();

        // Even positions get 16dp on the left and 6.5dp on the right, and odd positions get the
        // reverse. For example, position 0 has 16dp on its outer left edge, and position 1 has
        // 16dp on its outer right edge, so the facing sides of the pair add up to 13dp.
        if (position % 2 == 0) {
            marginLayoutParams.rightMargin = DensityUtils.dp2px(BuildConfigs.getInstance().getApplication(), 6.5f);
            marginLayoutParams.leftMargin = DensityUtils.dp2px(BuildConfigs.getInstance().getApplication(), 16f);
        } else {
            marginLayoutParams.rightMargin = DensityUtils.dp2px(BuildConfigs.getInstance().getApplication(), 16f);
            marginLayoutParams.leftMargin = DensityUtils.dp2px(BuildConfigs.getInstance().getApplication(), 6.5f);
        }
        marginLayoutParams.topMargin = DensityUtils.dp2px(BuildConfigs.getInstance().getApplication(),16f);


        // Setting the edited params back on the view is what makes the new margins take effect on
        // the next layout pass.
        baseLayout.setLayoutParams(marginLayoutParams);

        // INVISIBLE rather than GONE keeps the marker's space, so finished and unfinished tiles
        // lay out the same.
        int overVisible = entity.practiceCategoryBean.isOver() ? View.VISIBLE : View.INVISIBLE;
        holder.getViewById(R.id.overTv).setVisibility(overVisible);
        ImageView typeIv = holder.getViewById(R.id.typeIv);
        typeIv.setImageResource(entity.iconType);
        holder.setText(R.id.typeTv, entity.name);
        // The count is shown as the number followed by the suffix 个.
        holder.setText(R.id.numTv, entity.numbers + "个");
        FontHelper.applyDefaultFont(((TextView) holder.getViewById(R.id.typeTv)));

    }
}
