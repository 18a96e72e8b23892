/*
 * A FlexboxLayoutManager whose constructors forward unchanged. Its one override converts foreign
 * layout params into Flexbox's own LayoutParams, picking the most specific copy constructor so
 * that margins are kept where the source has them.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * @desc flexbox封装
 */
public class MyFlexboxLayoutManager extends FlexboxLayoutManager {

    public MyFlexboxLayoutManager(Context context) {
        super(context);
    }

    public MyFlexboxLayoutManager(Context context, int flexDirection) {
        super(context, flexDirection);
    }

    public MyFlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
        super(context, flexDirection, flexWrap);
    }

    @Override public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // RecyclerView.LayoutParams extends MarginLayoutParams, so it must be tested first or the
        // margin branch would take it.
        if (lp instanceof RecyclerView.LayoutParams) {
            return new FlexboxLayoutManager.LayoutParams((RecyclerView.LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new FlexboxLayoutManager.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else {
            return new FlexboxLayoutManager.LayoutParams(lp);
        }
    }
}
