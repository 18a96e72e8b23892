/*
 * Binds one version row in the book chooser's left list. It sets the font and name, then applies a
 * selected or unselected look with a side line. A tap that passes the fast-click guard and lands
 * on an unselected row reports the version id to a listener set from outside. The listener lives
 * in a field and may be null.
 */
package com.galnerex.practive.adapter.delegate;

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

/**
 * @des 左侧教材
 */
public class NewChooseBookDelegate implements ItemViewDelegate<NewChooseBookEntity.VersionPeriodInfoBean> {

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_new_choose_book_left;
    }

    /**
     * Supplied through the setter after construction; while it is null, taps on unselected rows do
     * nothing.
     */
    private OnLeftListClickListener leftListClickListener;

    public void setLeftListClickListener(OnLeftListClickListener leftListClickListener) {
        this.leftListClickListener = leftListClickListener;
    }

    @Override
    public void handlerWayForItem(final NewChooseBookEntity.VersionPeriodInfoBean item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        View baseLayout = holder.getViewById(R.id.base_layout);
        View lineView = holder.getViewById(R.id.lineView);
        TextView versionDesTv = (TextView) holder.getViewById(R.id.versionDesTv);
        FontHelper.applyDefaultFont(versionDesTv);
        versionDesTv.setText(item.getVersion_name());
        // Both branches set background, line visibility and text colour, so a recycled holder is
        // fully reset.
        if (item.isSelect()) {
            baseLayout.setBackgroundColor(ViewUtil.getColor(R.color.ssound_white));
            lineView.setVisibility(View.VISIBLE);
            versionDesTv.setTextColor(ViewUtil.getColor(R.color.ssound_colorPrimary));
        } else {
            baseLayout.setBackgroundColor(ViewUtil.getColor(R.color.ssound_color_fbfbfb));
            // INVISIBLE rather than GONE keeps the line's space, so the row layout does not shift
            // between states.
            lineView.setVisibility(View.INVISIBLE);
            versionDesTv.setTextColor(ViewUtil.getColor(R.color.ssound_color_666666));
        }
        //点击事件
        View itemView = holder.getItemView();
        itemView.setOnClickListener(v -> {
            // A tap that isFastClick flags as too soon after the previous one is dropped.
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            // Re-tapping the selected version does nothing. The id is sent as text, e.g. version
            // id 12 becomes "12".
            if (!item.isSelect() && leftListClickListener != null) {
                leftListClickListener.onLeftClick(String.valueOf(item.getVersion_id()));
            }
        });
    }


    /**
     * Callback for picking a version from the left list; it receives only the id, as a string.
     */
    public interface OnLeftListClickListener {
        /**
         * 点击事件
         *
         * @param versionId
         */
        void onLeftClick(String versionId);
    }
}
