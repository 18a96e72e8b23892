/*
 * Adapter for the role-play list. It shows an empty-state row when there is no data, and each
 * RolePlayItem reports its index as its view type. When a holder is created, that view type is
 * used as a list position: the item found there is mapped to the delegate manager's type. Anything
 * else falls back to the base class.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.view.ViewGroup;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyStateAdapter;

public class XSRolePlayAdapter extends EmptyStateAdapter {
    public XSRolePlayAdapter() {
        isShowEmpty = true;
    }

    @Override
    public BaseRecyclerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object obj = viewType >= 0 && viewType < mTList.size() ? mTList.get(viewType) : null;
        if(obj instanceof RolePlayItem){
            RolePlayItem rolePlayItem = (RolePlayItem)obj;
            return super.onCreateViewHolder(parent,mItemDataDelegates.getItemViewType(mTList,rolePlayItem.index));
        }
        return super.onCreateViewHolder(parent, viewType);
    }
    public final static  int KEY_TAG = 0x05000000;
    @Override
    public int getItemViewType(int position) {
        // The empty-state row has position 0 while mTList is empty.
        Object obj = position < mTList.size() ? mTList.get(position) : null;
        if(obj instanceof RolePlayItem){
            return ((RolePlayItem)obj).index;
        }
        return super.getItemViewType(position);
    }
}
