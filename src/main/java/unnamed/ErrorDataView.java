package unnamed;

import android.content.Context;
import android.view.View;

import com.example.ui.R;

/** Placeholder for a failed load: tapping it calls clickListener (retry). */
public class ErrorDataView extends EmptyDataView {

    public ErrorDataView(Context context, View emptyView) {
        super(context, emptyView);
        this.title = context.getString(R.string.ssound_txt_placeholder_error);
    }
}
