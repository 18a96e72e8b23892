/*
 * Adapter positions follow one fixed order: a single header row, then either the one empty row or
 * the data rows, then a single footer row, then the loading row. getItemCount and getItemViewType
 * must agree on that order, and onBindViewHolder relies on it to map a position back into mData.
 * Load paging uses two flags: mNextLoadEnable says whether a further page may be asked for, and
 * mLoadingMoreEnable marks a running request. After each request the caller must end it through
 * notifyDataChangedAfterLoadMore or setNewData, which clear that flag, or no later request is
 * made.
 */
package com.galnerex.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one row layout: rows are filled by convert(); optional header and
 * footer rows, an empty view shown while there is no data, and a loading row at the end that asks
 * the RequestLoadMoreListener for the next page once a full page is shown.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View types for the fixed rows; getDefItemViewType must return other values, or data rows
     * would be built and bound as fixed rows.
     */
    protected static final int HEADER_VIEW = 0x00000111;
    protected static final int LOADING_VIEW = 0x00000222;
    protected static final int FOOTER_VIEW = 0x00000333;
    protected static final int EMPTY_VIEW = 0x00000555;

    protected int mLayoutResId;
    protected List<T> mData;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private View mEmptyView;
    private View mLoadingView;
    /**
     * With -1 the loading row is never counted, whatever the other load settings are.
     */
    private int pageSize = -1;
    private boolean mNextLoadEnable = false;
    /**
     * Set while a request is running, so that rebinding the loading row does not call
     * onLoadMoreRequested again.
     */
    private boolean mLoadingMoreEnable = false;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty one; a given list is held as it is, so later changes to it
        // show after a notify call.
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    /** Load more once the data holds at least pageSize items. */
    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        mNextLoadEnable = enable;
    }

    /**
     * Leaves pageSize unchanged, so without the two-argument form the loading row still never
     * appears.
     */
    public void openLoadMore(boolean enable) {
        mNextLoadEnable = enable;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            // Paging restarts with a new first page, but only when a listener exists; any running
            // request is treated as finished.
            mNextLoadEnable = true;
        }
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /** Ends the running load; isNextLoad says whether another page may follow. */
    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        // false hides the loading row for good until paging is enabled again; clearing the running
        // flag lets the next bind of the loading row request once more.
        mNextLoadEnable = isNextLoad;
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        mData.addAll(data);
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    public void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // All header views go into one vertical LinearLayout built with the first header's
            // context, so they take up a single adapter row.
            mHeaderLayout = newLayout(header);
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        // A footer turns paging off, so the loading row is no longer counted.
        mNextLoadEnable = false;
        if (mFooterLayout == null) {
            mFooterLayout = newLayout(footer);
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
            mFooterLayout = null;
            notifyDataSetChanged();
        }
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
            // Dropping the layout brings the header count back to 0, and the next addHeaderView
            // builds a new one.
            mHeaderLayout = null;
            notifyDataSetChanged();
        }
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    /** 1 while the header row holds any header view. */
    public int getHeaderLayoutCount() {
        return getHeaderViewsCount();
    }

    public int getHeaderViewsCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    public int getFooterViewsCount() {
        return mFooterLayout == null ? 0 : 1;
    }

    private LinearLayout newLayout(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private boolean isLoadMore() {
        // Example: pageSize 10, listener and loading view set, paging enabled; 10 items add the
        // loading row, 9 items do not.
        return mNextLoadEnable && pageSize != -1 && mRequestLoadMoreListener != null
                && mLoadingView != null && mData.size() >= pageSize;
    }

    private boolean showEmpty() {
        return mData.isEmpty() && mEmptyView != null;
    }

    @Override
    public int getItemCount() {
        int count = getHeaderViewsCount() + getFooterViewsCount();
        if (showEmpty()) {
            // The empty row replaces the data and loading rows but keeps the header and footer
            // rows.
            return count + 1;
        }
        return count + mData.size() + (isLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderViewsCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        // Example: header, footer and 3 items give position 0 header, 1 to 3 data (default types
        // for 0 to 2), 4 footer and 5 loading; with no data and an empty view, position 1 is the
        // empty row and 2 the footer.
        int body = showEmpty() ? 1 : mData.size();
        if (position - headers < body) {
            return showEmpty() ? EMPTY_VIEW : getDefItemViewType(position - headers);
        }
        if (position - headers - body < getFooterViewsCount()) {
            return FOOTER_VIEW;
        }
        // Only reached when getItemCount counted the loading row, since no higher position exists.
        return LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case HEADER_VIEW:
                // The fixed views are the same instances on every call; a view still attached to
                // an earlier parent cannot be added to a new one, so it is removed first.
                view = detach(mHeaderLayout);
                break;
            case FOOTER_VIEW:
                view = detach(mFooterLayout);
                break;
            case EMPTY_VIEW:
                view = detach(mEmptyView);
                break;
            case LOADING_VIEW:
                view = detach(mLoadingView);
                break;
            default:
                // Inflates mLayoutResId, which stays 0 when the adapter was built by the
                // one-argument constructor.
                return onCreateDefViewHolder(parent, viewType);
        }
        return new BaseViewHolder(view);
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    /** A fixed view can sit in one parent only. */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                // Binding the loading row means it has come into view; the flag limits this to one
                // request until the load is ended.
                if (!mLoadingMoreEnable && mRequestLoadMoreListener != null) {
                    mLoadingMoreEnable = true;
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
                break;
            default:
                // Example: with a header row, position 1 maps to item 0.
                final int dataPosition = position - getHeaderViewsCount();
                convert(holder, mData.get(dataPosition));
                if (onRecyclerViewItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time, so it follows moves made after
                            // binding; each bind replaces the listener of a reused view.
                            onRecyclerViewItemClickListener.onItemClick(v,
                                    holder.getLayoutPosition() - getHeaderViewsCount());
                        }
                    });
                }
                break;
        }
    }
}
