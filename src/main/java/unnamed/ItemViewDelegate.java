/*
 * One kind of row: getItemType gives its view type from the list and position, and
 * handlerWayForItem fills a holder for one item.
 */
package unnamed;

import java.util.List;

public interface ItemViewDelegate<T> {
    int getItemType(List<T> mTList,int position);

    void handlerWayForItem(final T t, BaseRecyclerAdapter.RecyclerViewHolder holder, int position);
}
