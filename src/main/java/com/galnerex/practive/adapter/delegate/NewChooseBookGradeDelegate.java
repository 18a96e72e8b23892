/*
 * Binds one grade row in the book chooser's right list. It shows the name in the default font and
 * a tinted check icon whose visibility marks selection, with primary or grey text to match. Taps
 * pass through the fast-click guard and reach an outside listener only for an unselected row,
 * which receives the grade bean itself.
 */
package com.galnerex.practive.adapter.delegate;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.practive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class NewChooseBookGradeDelegate implements ItemViewDelegate<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> {

    /**
     * Supplied through the setter; while it is null, taps are ignored.
     */
    private OnRightListClickListener rightListClickListener;

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_new_choose_book_right;
    }


    public void setRightListClickListener(OnRightListClickListener rightListClickListener) {
        this.rightListClickListener = rightListClickListener;
    }

    @Override
    public void handlerWayForItem(final NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        View baseLayout = holder.getViewById(R.id.base_layout);
        View selectIv = holder.getViewById(R.id.selectIv);
        TextView gradeDesTv = (TextView) holder.getViewById(R.id.gradeDesTv);
        FontHelper.applyDefaultFont(gradeDesTv);
        gradeDesTv.setText(item.getContent_name());
        // The check drawable is fetched, tinted and set on every bind whatever the state. Only
        // visibility below tells selected from unselected.
        Drawable drawable = ViewUtil.getDrawable(R.mipmap.ssound_ic_practice_choose_book_select);
        ViewUtil.tintDrawable(drawable, R.color.ssound_colorPrimary);
        selectIv.setBackgroundDrawable(drawable);
        if (item.isSelect()) {
            selectIv.setVisibility(View.VISIBLE);
            gradeDesTv.setTextColor(ViewUtil.getColor(R.color.ssound_colorPrimary));
        } else {
            // INVISIBLE keeps the icon's space, so the grade text does not move between states.
            selectIv.setVisibility(View.INVISIBLE);
            gradeDesTv.setTextColor(ViewUtil.getColor(R.color.ssound_color_666666));
        }

        //点击事件
        View itemView = holder.getItemView();
        itemView.setOnClickListener(v -> {
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            // Tapping the grade that is already selected does nothing; a tap too soon after the
            // previous one is dropped above.
            if (!item.isSelect() && rightListClickListener != null) {
                rightListClickListener.onRightClick(item);
            }
        });
    }


    /**
     * Callback for picking a grade. Unlike the left list, which passes only a version id, it hands
     * over the whole grade bean.
     */
    public interface OnRightListClickListener {
        /**
         * 点击事件
         *
         * @param entity
         */
        void onRightClick(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean entity);
    }
}
