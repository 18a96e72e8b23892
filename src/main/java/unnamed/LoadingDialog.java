package unnamed;

import android.content.Context;

/** The rotating loading dialog, optionally with a text under the spinner. */
public class LoadingDialog extends RotatingLoadingDialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setDescription(null);
    }

    public LoadingDialog(Context context, int theme, String text) {
        super(context, theme);
        setDescription(text);
    }

    public void setText(String text) {
        setDescription(text);
    }
}
