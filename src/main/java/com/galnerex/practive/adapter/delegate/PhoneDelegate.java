/*
 * Binds a section of phonetic symbols: its title plus a nested four-column grid whose cells are
 * drawn by Phone2Delegate from the section's symbol list.
 */
package com.galnerex.practive.adapter.delegate;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.galnerex.interactive.ui.evaldetail.SymbolEntity;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PhoneEntity;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;

/**
 * @des 音标练习
 */
public class PhoneDelegate implements ItemViewDelegate<PhoneEntity> {
    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_phone_practice_1;
    }

    @Override
    public void handlerWayForItem(PhoneEntity item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        holder.setText(R.id.tvTitle, item.title);
        RecyclerView recyclerView = (RecyclerView) holder.getViewById(R.id.rvPhone2);
        // A new adapter, delegate map and layout manager are built on every bind, replacing
        // whatever the recycled holder's inner list held.
        EmptyStateAdapter mAdapter = new EmptyStateAdapter();
        HashMap<Class, ItemViewDelegate> itemViewDelegateHashMap = new HashMap<>();
        // The map is keyed by item class, so each SymbolEntity in the inner list is drawn by
        // Phone2Delegate.
        itemViewDelegateHashMap.put(SymbolEntity.class, new Phone2Delegate());
        mAdapter.addItemDelegate(itemViewDelegateHashMap);
        GridLayoutManager gridLayoutManager = new WrapperGridLayoutManager(recyclerView.getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Items are added before the adapter is attached to the recycler view.
        mAdapter.addAll(item.symbolEntities);
        recyclerView.setAdapter(mAdapter);
    }
}
