/*
 * Adapter for choosing a textbook that replaces its rows through a DiffUtil pass and also edits
 * its backing list mTList in place by range. The constructor turns off the empty and first-loading
 * rows before setting the default state, and setList clears isShowEmpty again. As a result, the
 * rows come only from the data it is given.
 */
package com.galnerex.practive.adapter;

import android.support.v7.util.DiffUtil;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.galnerex.practive.adapter.delegate.ChooseBookEntity;

import java.util.List;

import unnamed.CollectionUtil;

public class ChooseTextBookAdapter extends MultiItemStatusAdapter {

    public ChooseTextBookAdapter() {
        isShowEmpty = false;
        mIsFirstLoading = false;
        //添加默认的item
        setDefaultState();
    }


    public void removeAll(List<TextBookSelectInfo> fitEntity) {
        if (CollectionUtil.isNotEmpty(fitEntity)) {
            Object firstEntity = fitEntity.get(0);
            // The index has to be read before removeAll, since afterwards the item is gone and
            // indexOf would no longer find it; one range is then reported, so the removed items
            // are expected to sit together in this order.
            int positionStart = mTList.indexOf(firstEntity);
            mTList.removeAll(fitEntity);
            notifyItemRangeRemoved(positionStart, fitEntity.size());
        }
    }

    public void removeAll(List<TextBookSelectInfo> beRemovedFitEntity, List<TextBookSelectInfo> fitEntity) {

    }

    @Override
    public List getList() {
        return mTList;
    }

    public void setList(List list) {
        // Diffs the old mTList against the new list: rows match only by identity (==), and
        // detectMoves is true so reordered rows animate as moves.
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
                return mTList.get(oldItemPosition) == list.get(newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldObject = mTList.get(oldItemPosition);
                Object newObject = list.get(newItemPosition);
                if (oldObject instanceof ChooseBookEntity && newObject instanceof ChooseBookEntity) {
                    // Two ChooseBookEntity rows count as unchanged only when both are selected, so
                    // a row that was or becomes unselected gets a change notice.
                    return ((ChooseBookEntity) oldObject).selected && ((ChooseBookEntity) newObject).selected;
                }
                return oldObject.equals(newObject);
            }
        }, true);
        this.mTList = list;
        // The states of this adapter are its own (normalState etc.); an empty notice seen before
        // the first list must not leave the base class's empty row, which has no layout here.
        isShowEmpty = false;
        result.dispatchUpdatesTo(this);
    }

    public void addAll(int positionStart, List<TextBookSelectInfo> fitEntity) {
        mTList.addAll(positionStart, fitEntity);
        notifyItemRangeInserted(positionStart, fitEntity.size());
    }
}
