/*
 * List adapter on EmptyStateAdapter whose setList replaces mTList and animates the change with a
 * DiffUtil pass. It uses the same diff as ChooseTextBookAdapter but resets no empty-state flag.
 */
package com.galnerex.practive.adapter;

import android.support.v7.util.DiffUtil;

import com.galnerex.practive.adapter.delegate.ChooseBookEntity;

import java.util.List;

import unnamed.EmptyStateAdapter;

public class PracticeAdapter extends EmptyStateAdapter {
    @Override
    public List getList() {
        return mTList;
    }

    public void setList(List list) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return mTList.size();
            }

            @Override
            public int getNewListSize() {
                return list.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Rows match only when they are the same object, so a freshly built list of equal
                // but new objects is reported as removals and inserts.
                return mTList.get(oldItemPosition) == list.get(newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldObject = mTList.get(oldItemPosition);
                Object newObject = list.get(newItemPosition);
                if (oldObject instanceof ChooseBookEntity && newObject instanceof ChooseBookEntity) {
                    return ((ChooseBookEntity) oldObject).selected && ((ChooseBookEntity) newObject).selected;
                }
                return oldObject.equals(newObject);
            }
        }, true);
        // Assigned after calculateDiff, which reads the old list, and before dispatch, so the
        // notifications see the new sizes.
        this.mTList = list;
        result.dispatchUpdatesTo(this);

    }

}
