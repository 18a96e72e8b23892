/*
 * A BaseRecyclerAdapter that can replace its whole list with one row, either a first-load
 * placeholder or an empty-state row; otherwise it hands each item to an ItemDelegateManager by
 * class. getItemCount, getItemType and onBindViewHolder test the states in the same order (first
 * load, then empty, then data), and they must stay in step so the single row gets the matching
 * type and binding. The empty flag is raised by setEmptyLayout, clear and the observer registered
 * on attach, and lowered by the add methods once data exists. In a grid, span sizes come from the
 * overridable getSpanSize.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;

public class EmptyStateAdapter<T> extends BaseRecyclerAdapter<T> {
    /**
     * The first-load row shows only while this is true and FIRST_LOAD_LAYOUT is nonzero; binding
     * that row clears the flag.
     */
    protected boolean mIsFirstLoading = false;
    /**
     * Layout id used as the view type of the first-load row; 0 turns that row off.
     */
    private int FIRST_LOAD_LAYOUT = 0;
    protected boolean isShowEmpty;
    protected ItemDelegateManager mItemDataDelegates = new ItemDelegateManager();

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Same order of checks as getItemCount and getItemType, so position 0 of a one-row state
        // binds the kind of row it was typed as.
        if (shouldShowFirstLoading()) {
            bindFirstView(holder);
        } else if (isShowEmpty) {
            if (mEmptyPair != null) {
                // The pair holds the model first and its delegate second; position 0 is passed
                // because the empty state has only one row.
                Object t = mEmptyPair.first;
                ((ItemViewDelegate<Object>) (mEmptyPair.second)).handlerWayForItem(t, holder, 0);
            } else {
                throw new IllegalArgumentException("no  empty params");
            }
        } else {
            super.onBindViewHolder(holder, position);
        }

    }


    protected void bindFirstView(RecyclerViewHolder holder) {
        // The placeholder therefore lasts until its first bind; an override that skips super keeps
        // the first-load row in place.
        mIsFirstLoading = false;
    }


    @Override
    protected void bindDataToView(RecyclerViewHolder holder, T t, int position) {
        if (mItemDataDelegates != null) {
            mItemDataDelegates.convert(t, holder, position);
        } else {
            throw new IllegalArgumentException("no handler way");
        }
    }


    @Override
    public void clear() {
        super.clear();
        // Shows the empty row after a clear only if an empty pair was set through setEmptyLayout.
        showEmpty();
    }

    @Override
    public void add(T dataItem) {
        super.add(dataItem);
        // Drops the empty row only once the list really holds data, so adding to an adapter
        // without items keeps it.
        if (!isEmptyData()) {
            hideEmptyType();
        }
    }

    @Override
    public void add(T dataItem, int position) {
        super.add(dataItem, position);
        if (!isEmptyData()) {
            hideEmptyType();
        }
    }

    @Override
    public void addAll(List<T> dataItems) {
        super.addAll(dataItems);
        if (!isEmptyData()) {
            hideEmptyType();
        }
    }

    @Override
    public void addAll(List<T> dataItems, int position) {
        super.addAll(dataItems, position);
        if (!isEmptyData()) {
            hideEmptyType();
        }
    }


    @Override
    public int getItemCount() {
        // Both special states collapse the list to exactly one row, whatever mTList holds.
        if (shouldShowFirstLoading()) {
            return 1;
        } else if (isShowEmpty) {
            return 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    protected int getItemType(int position) {
        if (shouldShowFirstLoading()) {
            return FIRST_LOAD_LAYOUT;
        } else if ((isShowEmpty) && (mEmptyPair != null)) {
            // EmptyItemDelegate ignores the list and position given here and returns its layout
            // id.
            return mEmptyPair.second.getItemType(mTList,position);
        } else if (mItemDataDelegates != null) {
            return mItemDataDelegates.getItemType(mTList,position);
        } else {
            throw new IllegalArgumentException("No layout item ");
        }
    }

    private boolean shouldShowFirstLoading() {
        return mIsFirstLoading && FIRST_LOAD_LAYOUT != 0;
    }

    public void setFirstLayout(int layoutId) {
        this.FIRST_LOAD_LAYOUT = layoutId;
    }

    private void showEmpty() {
        // Only raises the flag; lowering it is left to the add methods, so a refresh with data in
        // the list never hides the empty row.
        if ((isEmptyData()) && mEmptyPair != null) {
            isShowEmpty = true;
        }
    }

    public boolean isEmptyData() {
        return mTList == null || mTList.isEmpty();
    }

    private void hideEmptyType() {
        if (isShowEmpty) {
            isShowEmpty = false;
        }
    }

    public void addItemDelegate(HashMap<Class, ItemViewDelegate> delegates) {
        mItemDataDelegates.setDelegates(delegates);
    }

    private Pair<?, ? extends ItemViewDelegate> mEmptyPair;

    public void setEmptyLayout(Pair<?, ? extends ItemViewDelegate> pair) {
        // Shows the empty row at once, even if data is already loaded; the next add clears it when
        // the list is not empty.
        isShowEmpty = true;
        mEmptyPair = pair;
    }

    /**
     * Listens to this adapter's own notifications and raises the empty flag whenever a structural
     * change leaves the list empty. Item-range change events are not overridden, so they do not
     * trigger the check.
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            showEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            showEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            showEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            showEmpty();
        }
    };

    public int getSpanSize(int position, GridLayoutManager layoutManager) {
        // Every row, the empty and first-load rows included, takes one span unless a subclass
        // overrides this, for example to widen the empty row to the full span count.
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registered on attach and removed in onDetachedFromRecyclerView, so the empty check runs
        // only while a RecyclerView uses the adapter.
        registerAdapterDataObserver(observer);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            // Replaces any SpanSizeLookup already set on the grid.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return EmptyStateAdapter.this.getSpanSize(position, grid);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(observer);
    }

}
