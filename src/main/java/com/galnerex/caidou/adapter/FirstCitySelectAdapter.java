/*
 * Shows a list of AppInfoEntity rows with an icon and a name, and marks one row as selected with a
 * point view and a shade view. The selected index is kept in mLastPostion. A click on a row's base
 * layout moves the selection through updateSelectItem, which refreshes the old and new rows, and
 * then passes the entity and position to an optional SelectClickListener. The three-argument
 * constructor lets the caller preselect a row, and -1 means no row is selected.
 */
package com.galnerex.caidou.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.galnerex.library.adapter.base.BaseViewHolder;
import com.galnerex.login.R;

import java.util.List;

import unnamed.RefreshStateAdapter;

/**
 * Description:  第一次选择城市
 */
public class FirstCitySelectAdapter extends RefreshStateAdapter<AppInfoEntity> {
    private int mLastPostion = -1;
    private int mCurrentPostion = -1;
    private SelectClickListener mSelectClickListener;

    public FirstCitySelectAdapter(Context context, List<AppInfoEntity> list) {
        super(context, R.layout.ssound_item_city_select, list);
        mLastPostion = -1;
    }

    public FirstCitySelectAdapter(Context want, List<AppInfoEntity> list,int postion) {
        super(want, R.layout.ssound_item_city_select, list);
        mLastPostion = postion;
    }
    @Override
    protected void convert(BaseViewHolder holder, AppInfoEntity appInfoEntity) {
        // The position is read once, at bind time. The click lambda below reports this captured
        // value rather than looking the position up again when the click happens.
        final int position = holder.getAdapterPosition();
        LinearLayout layout = holder.getView(R.id.item_base_layout);
        layout.setOnClickListener(v -> selectClickListener(holder, appInfoEntity, position));
        // Both markers are keyed on mLastPostion, which holds the current selection after
        // updateSelectItem has run. The default of -1 matches no row, so nothing is marked.
        holder.setVisible(R.id.itemc_select_city_point, position == mLastPostion);
        holder.setVisible(R.id.item_select_city_shade, position == mLastPostion);
        if (appInfoEntity != null) {
            SimpleDraweeView view = holder.getView(R.id.item_cover);
            ImageLoaderUtils.loadImage(view,appInfoEntity.appIcon);
            holder.setText(R.id.item_title,appInfoEntity.appName);
        }
    }

    private void selectClickListener(BaseViewHolder holder, AppInfoEntity appInfoEntity, int position) {
        updateSelectItem(position);
        if (null != mSelectClickListener) {
            mSelectClickListener.selectClick(appInfoEntity, position);
        }
    }


    /**
     * For example, with row 2 selected, a click on row 5 sets mCurrentPostion to 5 and rebinds
     * rows 5 and 2, so 5 gains the markers and 2 loses them; mLastPostion then becomes 5. A
     * negative position, such as an unbound holder's -1, returns before any state changes.
     */
    public void updateSelectItem(int position) {
        if (position < 0) {
            return;
        }
        mCurrentPostion = position;
        notifyItemChanged(mCurrentPostion, 0);
        // The old row must be notified before mLastPostion is overwritten on the next line,
        // because after that its index is lost.
        notifyItemChanged(mLastPostion, 0);
        mLastPostion = mCurrentPostion;
    }

    public void setSelectClickListener(SelectClickListener selectClickListener) {
        this.mSelectClickListener = selectClickListener;
    }

    public interface SelectClickListener {
        /**
         * select click
         */
        void selectClick(AppInfoEntity appInfoEntity, int position);
    }
}
