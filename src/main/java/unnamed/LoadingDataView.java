package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Placeholder shown while the first page loads: a spinner in the empty-view container. */
public class LoadingDataView implements ViewProvider {

    private final Context context;
    private final View container;

    public LoadingDataView(Context context, View emptyView) {
        this.context = context;
        this.container = emptyView;
    }

    @Override
    public View getView() {
        ViewGroup root = container instanceof ViewGroup ? (ViewGroup) container : new FrameLayout(context);
        root.removeAllViews();
        root.setOnClickListener(null);
        root.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
