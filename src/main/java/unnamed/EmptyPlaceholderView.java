package unnamed;

import android.content.Context;
import android.view.View;

/** The empty-list placeholder (EmptyDataView) under the name some adapters use. */
public class EmptyPlaceholderView extends EmptyDataView {

    public EmptyPlaceholderView(Context context, View emptyView) {
        super(context, emptyView);
    }
}
