/*
 * Makes grid position 0 span the full row of a GridLayoutManager, and gives every other position
 * one column.
 */
package com.ixnevel.dubbing.adapter;

import android.support.v7.widget.GridLayoutManager;

import unnamed.EmptyStateAdapter;

public class DubbingRvAdapter extends EmptyStateAdapter {

    @Override
    public int getSpanSize(int position, GridLayoutManager layoutManager) {
        if (position == 0) {
            return layoutManager.getSpanCount();
        } else {
            return 1;
        }
    }
}
