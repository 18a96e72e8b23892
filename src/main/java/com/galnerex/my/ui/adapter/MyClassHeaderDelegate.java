/*
 * Binds a MyClassHeaderEntity into the class header row by writing its className into the
 * id_my_class_name text view; the row layout id is the view type for every position.
 */
package com.galnerex.my.ui.adapter;

import android.widget.TextView;

import com.galnerex.my.R;
import com.galnerex.my.ui.entity.MyClassHeaderEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class MyClassHeaderDelegate implements ItemViewDelegate<MyClassHeaderEntity> {
    @Override
    public int getItemType(List<MyClassHeaderEntity> items, int position) {
        return R.layout.ssound_item_layout_my_class;
    }

    @Override
    public void handlerWayForItem(MyClassHeaderEntity myClassHeaderDelegate,
                                  BaseRecyclerAdapter.RecyclerViewHolder xsBaseViewHolder, int i) {
        TextView className = (TextView) xsBaseViewHolder.itemView.findViewById(R.id
                .id_my_class_name);
        // Only className is shown here; this binder does not read the entity's logo field.
        className.setText(myClassHeaderDelegate.className);
    }
}
