package unnamed;

import android.content.Context;
import android.view.View;

/** The failed-load placeholder (ErrorDataView) under the name some adapters use. */
public class ErrorPlaceholderView extends ErrorDataView {

    public ErrorPlaceholderView(Context context, View emptyView) {
        super(context, emptyView);
    }
}
