/*
 * Binds a MyClassDetailEntity into the class-detail row's two text views; the row layout id is the
 * view type for every position.
 */
package com.galnerex.my.ui.adapter;

import android.widget.TextView;

import com.galnerex.my.R;
import com.galnerex.my.ui.entity.MyClassDetailEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class MyClassDelegate implements ItemViewDelegate<MyClassDetailEntity> {

    @Override
    public int getItemType(List<MyClassDetailEntity> items, int position) {
        return R.layout.ssound_item_layout_my_class_detail;
    }

    @Override
    public void handlerWayForItem(MyClassDetailEntity temp, BaseRecyclerAdapter.RecyclerViewHolder xsBaseViewHolder, int
            i) {
        TextView item = xsBaseViewHolder.itemView.findViewById(R.id.id_my_class_item);
        TextView text = xsBaseViewHolder.itemView.findViewById(R.id.id_my_class_text);
        // Because item is an int, setText takes it as a string resource id, so it must name a
        // resource that exists.
        item.setText(temp.item);
        text.setText(temp.text);

    }
}
