package unnamed;

import android.content.Context;
import android.view.View;

/** The empty-list placeholder (EmptyDataView) under the name some adapters use. */
public class EmptyViewConfig extends EmptyDataView {

    public EmptyViewConfig(Context context, View emptyView) {
        super(context, emptyView);
    }
}
