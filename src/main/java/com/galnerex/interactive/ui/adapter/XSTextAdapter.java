/*
 * Makes XSTextEntity items use their pos field as the view type, and lets every other item use the
 * parent's type. onCreateViewHolder then uses the incoming viewType as an index into mTList. For
 * an entity found there, it gets the delegate view type from that entity's pos.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.ViewGroup;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyStateAdapter;

public class XSTextAdapter extends EmptyStateAdapter {

    @Override
    public BaseRecyclerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is read as a list index. For an XSTextEntity it equals that entity's pos, so
        // pos has to be a valid position in mTList.
        Object object = mTList.get(viewType);
        if (object instanceof XSTextEntity) {
            XSTextEntity highBean = (XSTextEntity) object;
            return super.onCreateViewHolder(viewGroup, mItemDataDelegates.getDelegateViewType(mTList,highBean.pos));
        } else {
            return super.onCreateViewHolder(viewGroup, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mTList.get(position);
        if (object instanceof XSTextEntity) {
            XSTextEntity highBean = (XSTextEntity)object;
            return highBean.pos;
        }
        return super.getItemViewType(position);
    }
}
