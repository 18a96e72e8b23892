/*
 * A RecyclerView adapter over a public, mutable list in which each view type is a layout resource.
 * onCreateViewHolder inflates the type value directly, so getItemType must return a layout ID.
 * Binding passes each item to bindDataToView and, when a listener is set, routes click and
 * long-click to it. The add, remove and clear methods change the list and then send the matching
 * range notification. The holder caches child-view lookups for its chained setters.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.RecyclerViewHolder> {
    /**
     * Number of items one add call inserts, used as the length of the notified range.
     */
    private int ITEM_ADD = 1;
    protected ItemClickListener<T> itemClickListener;
    public List<T> mTList = new ArrayList<>();

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates against the parent with attachToRoot false, so the view gets the parent's
        // layout params and RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(viewType, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder recyclerViewHolder, final int position) {
        // An empty list binds nothing; for a non-empty list, position must be in range or get
        // throws.
        if (mTList.isEmpty()) return;
        final T t = mTList.get(position);
        bindDataToView(recyclerViewHolder, t, position);
        if (itemClickListener != null) {
            // Item is captured at bind time; position is read when tapped. Listeners are attached only if
            // itemClickListener was set before the bind.
            recyclerViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read when tapped, so inserts or removes since binding are
                    // reflected; NO_POSITION means the holder has no valid adapter position, and
                    // the tap is ignored.
                    int currentPosition = recyclerViewHolder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) return;
                    itemClickListener.onClick(v,
                            recyclerViewHolder,
                            t,
                            currentPosition);

                }
            });
            recyclerViewHolder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int currentPosition = recyclerViewHolder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) return false;
                    itemClickListener.onLongClick(v,
                            recyclerViewHolder,
                            t,
                            currentPosition);
                    // Returning false leaves the long press unconsumed, so the view's click
                    // listener also runs when the finger lifts.
                    return false;
                }
            });
        }
    }

    public void remove(int position) {
        // The list changes before the notification so the count RecyclerView reads matches; an
        // out-of-range position throws before anything is notified.
        mTList.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        // Size is taken before clearing, since afterwards it would be 0 and the notified range
        // would be empty.
        int size = mTList.size();
        // Removing the list's own contents empties it; e.g. 5 items lead to
        // notifyItemRangeRemoved(0, 5).
        mTList.removeAll(mTList);
        notifyItemRangeRemoved(0, size);
    }


    public void add(T t) {
        mTList.add(t);
        // The new item sits at size minus one: with 3 items before, size becomes 4 and insertion
        // is notified at index 3.
        notifyItemRangeInserted(mTList.size() - ITEM_ADD, ITEM_ADD);
    }

    public void add(T t, int position) {
        mTList.add(position, t);
        notifyItemRangeInserted(position, ITEM_ADD);
    }

    public void addAll(List<T> list) {
        // The old size is the index of the first appended item; e.g. 4 existing items plus 3 new
        // notify range (4, 3).
        int lastIndex = this.mTList.size();
        this.mTList.addAll(list);
        notifyItemRangeInserted(lastIndex, list.size());
    }

    public void addAll(List<T> list, int position) {
        this.mTList.size();
        // Inserts at position and shifts later items back; position must lie between 0 and the
        // current size.
        this.mTList.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    public List getList() {
        // Returns the adapter's own list, not a copy, so changes made through it send no
        // notifications.
        return mTList;
    }

    public T getItem(int position) {
        return mTList.get(position);
    }

    /**
     * The returned value is inflated as a layout in onCreateViewHolder.
     */
    protected abstract int getItemType(int position);

    @Override
    public int getItemCount() {
        return mTList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener<T> {
        void onClick(View view, RecyclerViewHolder holder, T item, int position);

        void onLongClick(View view, RecyclerViewHolder holder, T item, int position);
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }

        public View getItemView() {
            return itemView;
        }

        // Child views are cached in a SparseArray stored as the item view's tag.
        public <T extends View> T getViewById(int viewId) {
            // The item view's tag is reserved for this cache; any other object stored there fails
            // this cast.
            SparseArray<View> viewSparseArray = (SparseArray<View>) itemView.getTag();
            if (viewSparseArray == null) {
                viewSparseArray = new SparseArray<>();
                itemView.setTag(viewSparseArray);
            }
            View view = viewSparseArray.get(viewId);
            // A view that is not found is stored as null, so the lookup runs again on the next
            // call.
            if (view == null) {
                view = getItemView().findViewById(viewId);
                viewSparseArray.put(viewId, view);
            }
            return (T) view;
        }

        public RecyclerViewHolder setText(int viewId, CharSequence text) {
            TextView view = getViewById(viewId);
            view.setText(text);
            return this;
        }

        public RecyclerViewHolder setImageResource(int viewId, int imageResId) {
            ImageView view = getViewById(viewId);
            view.setImageResource(imageResId);
            return this;
        }

        public RecyclerViewHolder setTextColor(int viewId, int color) {
            TextView view = getViewById(viewId);
            view.setTextColor(color);
            return this;
        }

        public RecyclerViewHolder setVisible(int viewId, boolean visible) {
            View view = getViewById(viewId);
            // Hidden views use GONE, so they take no layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

    }

    protected abstract void bindDataToView(RecyclerViewHolder holder, T data, int position);
}
