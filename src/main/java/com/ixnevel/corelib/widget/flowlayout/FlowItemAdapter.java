package com.ixnevel.corelib.widget.flowlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The items a FlowLayout shows: their count, data and views.
 */
public abstract class FlowItemAdapter<T> {

    public abstract int getItemCount();

    public abstract T getItem(int position);

    public abstract View getView(Context context, ViewGroup parent, int position);
}
