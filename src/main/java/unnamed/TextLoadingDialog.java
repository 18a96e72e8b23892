package unnamed;

import android.content.Context;

/** LoadingDialog whose text is set with setText. */
public class TextLoadingDialog extends LoadingDialog {

    public TextLoadingDialog(Context context, int theme) {
        super(context, theme);
    }
}
