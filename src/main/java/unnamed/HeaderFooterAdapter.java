/*
 * Wraps another RecyclerView adapter and adds header and footer views before and after its items.
 * Positions run headers, then inner items, then footers. View types mark the region through ranges
 * just above Integer.MIN_VALUE, and the inner adapter's types are shifted by an offset kept per
 * adapter class. An observer on the inner adapter passes its change notifications on, with
 * positions shifted by the header count. Header and footer rows carry their given views and are
 * never bound; only inner rows reach the inner adapter's onBindViewHolder.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = HeaderFooterAdapter.class.getSimpleName();
    private RecyclerView.Adapter innerAdapter;
    /**
     * Used twice: as the span of each inner row, and to pick the trailing positions that take the
     * full width. With the default 1, only headers and footers span the whole grid.
     */
    private int spanSize = 1;
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // A full refresh of the inner data is passed on as a full refresh of the wrapper,
            // headers and footers included.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            TLogHelper.debug(TAG, "onItemRangeChanged() called with: positionStart = [" + positionStart + "], itemCount = [" + itemCount + "]");
            super.onItemRangeChanged(positionStart, itemCount);
            // Shifts inner positions past the headers: with 2 headers, an inner change at 3
            // becomes outer position 5.
            notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            TLogHelper.debug(TAG, "onItemRangeInserted() called with: positionStart = [" + positionStart + "], itemCount = [" + itemCount + "]");
            super.onItemRangeInserted(positionStart, itemCount);
            notifyItemRangeInserted(getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            TLogHelper.debug(TAG, "onItemRangeRemoved() called with: positionStart = [" + positionStart + "], itemCount = [" + itemCount + "]");
            super.onItemRangeRemoved(positionStart, itemCount);
            notifyItemRangeRemoved(getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            TLogHelper.debug(TAG, "onItemRangeMoved() called with: fromPosition = [" + fromPosition + "], toPosition = [" + toPosition + "], itemCount = [" + itemCount + "]");
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            notifyItemMoved(getHeaderCount() + fromPosition, getHeaderCount() + toPosition);
        }
    };
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    /**
     * Gives each inner adapter class a base for its view types, so types from different adapter
     * classes do not collide.
     */
    private Map<Class, Integer> viewTypeOffsets = new HashMap<>();

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        setInnerAdapter(innerAdapter);
    }

    @Override
    public int getItemViewType(int position) {
        int headCount = getHeaderCount();
        if (position < headCount) {
            // Header i gets type MIN_VALUE + i. Footers start at +10 and inner types at +20, so
            // the regions stay apart only while there are fewer than 10 headers and fewer than 10
            // footers and inner types lie in 0..99.
            return Integer.MIN_VALUE + position;
        } else {
            int innerCount = innerAdapter.getItemCount();
            if (position < headCount + innerCount) {
                // An inner type of 3 under the first offset (MIN_VALUE + 20) becomes MIN_VALUE +
                // 23; onCreateViewHolder subtracts the offset to get 3 back.
                return getInnerTypeOffset() + innerAdapter.getItemViewType(position - headCount);
            } else {
                // footer view types start at Integer.MIN_VALUE + 10
                return Integer.MIN_VALUE + 10 + position - headCount - innerCount;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Tests the header range first, then the footer range; anything above both is an inner
        // type with the offset removed.
        if (viewType < Integer.MIN_VALUE + getHeaderCount()) {
            return new WrapperViewHolder(headerViews.get(viewType - Integer.MIN_VALUE));
        } else if (viewType < Integer.MIN_VALUE + 10 + getFooterCount()) {
            return new WrapperViewHolder(footerViews.get(viewType - (Integer.MIN_VALUE + 10)));
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType - getInnerTypeOffset());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headCount = getHeaderCount();
        // Rows outside the inner range are not bound; header and footer views show as they were
        // added.
        if (position >= headCount && position < headCount + innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, position - headCount);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    public int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    /** Adds a footer after the inner items. */
    public void addFooterView(View footer) {
        footerViews.add(footer);
        // The footer goes at the end of the list, so the last position after adding is the one
        // inserted.
        notifyItemInserted(getItemCount() - 1);
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    private void setInnerAdapter(RecyclerView.Adapter adapter) {
        // Stops relaying from the previous inner adapter before the switch, so its late changes do
        // not shift the new layout.
        if (this.innerAdapter != null) {
            this.innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.innerAdapter = adapter;

        // A class keeps the offset from its first registration, so adapters of one class share a
        // type range.
        Class cls = adapter.getClass();
        if (!viewTypeOffsets.containsKey(cls)) {
            registerViewType(cls);
        }
        this.innerAdapter.registerAdapterDataObserver(dataObserver);
    }

    private void registerViewType(Class cls) {
        // The first class gets MIN_VALUE + 20, the second MIN_VALUE + 120, and so on in steps of
        // 100.
        viewTypeOffsets.put(cls, viewTypeOffsets.size() * 100 + (Integer.MIN_VALUE + 20));
    }

    private int getInnerTypeOffset() {
        return viewTypeOffsets.get(innerAdapter.getClass());
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // Replaces any span lookup on the grid while this adapter is attached.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    // Headers and every position above innerCount + headerCount - spanSize take
                    // the full width. With 1 header, 5 inner items and spanSize 1, positions 0 and
                    // 6 onward are full width and 1 to 5 use getSpanSize2.
                    if ((position < getHeaderCount()) || (position > getInnerItemCount() + getHeaderCount() - spanSize)) {
                        return gridManager.getSpanCount();
                    } else {
                        return getSpanSize2(position, gridManager);
                    }
                }

            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }


    }

    /**
     * Span for the inner rows that are not widened; subclasses can override it per position.
     */
    protected int getSpanSize2(int position, GridLayoutManager gridManager) {
        return spanSize;
    }

    /**
     * Plain holder around a header or footer view, with no binding of its own.
     */
    public static class WrapperViewHolder extends RecyclerView.ViewHolder {

        public WrapperViewHolder(View itemView) {
            super(itemView);
        }
    }
}
