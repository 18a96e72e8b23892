/*
 * Adapter for the role-play preview list. Each RolePlayItem reports its index as its view type,
 * and holder creation maps that index back through the list to the delegate manager's type, with
 * an empty-state row when there is no data.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.view.ViewGroup;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyStateAdapter;

public class XSRolePlayPreviewAdapter extends EmptyStateAdapter {
    public XSRolePlayPreviewAdapter() {
        isShowEmpty = true;
    }

    @Override
    public BaseRecyclerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Here viewType is an item index, so it is bounds-checked against mTList before it is
        // used.
        Object obj = viewType >= 0 && viewType < mTList.size() ? mTList.get(viewType) : null;
        if(obj instanceof RolePlayItem){
            RolePlayItem rolePlayItem = (RolePlayItem)obj;
            return super.onCreateViewHolder(parent,mItemDataDelegates.getItemViewType(mTList,rolePlayItem.index));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = mTList.get(position);
        if(obj instanceof RolePlayItem){
            return ((RolePlayItem)obj).index;
        }
        return super.getItemViewType(position);
    }
}
