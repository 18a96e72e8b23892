/*
 * Holds one list row's root view and finds its child views by id. Each lookup is cached in a
 * SparseArray, so repeated setText or setVisible calls on the same id skip findViewById. The
 * setters return the holder, so calls can be chained.
 */
package com.galnerex.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** Row holder of BaseQuickAdapter: finds (and keeps) child views and sets them. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    protected final View convertView;

    public BaseViewHolder(View view) {
        super(view);
        this.convertView = view;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result. An id that is not found is cached as null, so
        // findViewById runs again on the next call.
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // A false value uses GONE rather than INVISIBLE, so the hidden view also gives up its
        // layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
