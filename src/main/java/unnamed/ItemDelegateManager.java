/*
 * Picks an ItemViewDelegate by the exact runtime class of each item and forwards view-type and
 * binding calls to it. There is no superclass lookup, so a subclass instance needs its own entry,
 * and a missing entry throws IllegalArgumentException. setDelegates replaces the whole map rather
 * than adding to it.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public class ItemDelegateManager {
    private static final String TAG = ItemDelegateManager.class.getSimpleName();
    private HashMap<Class, ItemViewDelegate> delegates = new HashMap<>();

    public void setDelegates(HashMap<Class, ItemViewDelegate> data) {
        this.delegates = data;
    }
    public void convert(Object t, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        // getClass on a null item throws NullPointerException before the map is read.
        ItemViewDelegate delegate = delegates.get(t.getClass());
        if (delegate != null) {
            delegate.handlerWayForItem(t, holder,position);
        } else {
            throw new IllegalArgumentException("no handler ItemDataDelegates");
        }
    }

    public int getItemType(final List list,int position) {
        // Reads the item itself, so the position must be valid for the list or list.get throws.
        Object t = list.get(position);
        ItemViewDelegate delegate = delegates.get(t.getClass());
        if (delegate != null) {
            return delegate.getItemType(list,position);
        } else {
            throw new IllegalArgumentException("itemDataDelegates.getItemType error");
        }
    }

    /** getItemType under the names adapters call it by. */
    public int getItemViewType(final List list, int position) {
        return getItemType(list, position);
    }

    public int getDelegateViewType(final List list, int position) {
        return getItemType(list, position);
    }
}
