/*
 * Shows a loading placeholder as this list adapter's empty view from construction on, unless the
 * four-argument constructor turns it off. The placeholder wraps the current empty view, or a new
 * full-size FrameLayout when none is set. Subclasses can later install other placeholders through
 * setEmptyView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galnerex.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class BaseLoadingAdapter<T> extends BaseQuickAdapter<T> {
    protected Context mBaseContext;

    public BaseLoadingAdapter(Context context, int layoutResId, List<T> datas) {
        this(context, layoutResId, datas, true);
    }

    public BaseLoadingAdapter(Context context, int layoutResId, List<T> datas, boolean isOpenPlaceholder) {
        super(layoutResId, datas);
        // Must be set before setLoadingDataView runs, because getEmptyView builds its fallback
        // FrameLayout from this context.
        this.mBaseContext = context;
        if (isOpenPlaceholder) {
            setLoadingDataView();
        }
    }

    protected void setLoadingDataView() {
        LoadingDataView loadView = new LoadingDataView(mBaseContext, getEmptyView());
        setEmptyView(loadView);
    }

    @Override
    public View getEmptyView() {
        View emptyView = super.getEmptyView();
        if (emptyView == null) {
            FrameLayout frameLayout = new FrameLayout(mBaseContext);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            emptyView = frameLayout;
        }
        return emptyView;
    }

    /**
     * Installs the view the provider returns as the empty view.
     */
    public void setEmptyView(ViewProvider view) {
        setEmptyView(view.getView());
    }
}
