/*
 * Binds the no-class row, whose add-class text opens the add-class settings screen through
 * CoreRouter when tapped; the entity carries no data and is not read.
 */
package com.galnerex.my.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.galnerex.mrouter.CoreRouter;
import com.galnerex.my.R;
import com.galnerex.my.ui.entity.MyClassEmptyEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class MyClassEmptyDelegate implements ItemViewDelegate<MyClassEmptyEntity> {
    @Override
    public int getItemType(List<MyClassEmptyEntity> items, int position) {
        return R.layout.ssound_item_layout_no_class;
    }

    @Override
    public void handlerWayForItem(MyClassEmptyEntity myClassEmptyDelegate, BaseRecyclerAdapter.RecyclerViewHolder
            xsBaseViewHolder, int i) {
        TextView tvAddClass = (TextView) xsBaseViewHolder.itemView.findViewById(R.id.tv_addclass);

        // A new listener is set on each bind and replaces the one a recycled view had, so taps
        // never fire twice.
        tvAddClass.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CoreRouter.getInstance().myActivitySettingAddClass();
            }
        });
    }
}
