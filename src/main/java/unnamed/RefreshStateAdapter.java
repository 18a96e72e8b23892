/*
 * Defines the three refresh states that PagedLoadingAdapter's dispatch methods read. Replaces that
 * class's empty and error placeholders with fixed placeholder views built around the current empty
 * view.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public abstract class RefreshStateAdapter<T> extends PagedLoadingAdapter<T> {
    public static final int REFRESH_STATE_INIT = 1;
    public static final int REFRESH_STATE_REFRESH = 2;
    public static final int REFRESH_STATE_LOAD = 3;

    public RefreshStateAdapter(Context context, int layoutResId, List<T> datas) {
        super(context, layoutResId, datas);
    }


    @Override
    public void setErrorDataView() {
        ErrorPlaceholderView errorView = new ErrorPlaceholderView(mBaseContext, getEmptyView());
        setEmptyView(errorView);
    }

    @Override
    public void setEmptyDataView() {
        EmptyPlaceholderView emptyView = new EmptyPlaceholderView(mBaseContext, getEmptyView());
        setEmptyView(emptyView);
    }
}
