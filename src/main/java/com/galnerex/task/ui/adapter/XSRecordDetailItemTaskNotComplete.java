/*
 * Delegate that reports layout type 0 for every position and whose binding leaves the holder
 * unchanged.
 */
package com.galnerex.task.ui.adapter;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

/**
 * description ：未完成作业的条目
 */
public class XSRecordDetailItemTaskNotComplete implements ItemViewDelegate<String> {
    @Override
    public int getItemType(List data, int position) {
        return 0;
    }

    @Override
    public void handlerWayForItem(String data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
    }
}
