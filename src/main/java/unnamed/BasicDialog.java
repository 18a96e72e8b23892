package unnamed;

import android.app.Dialog;
import android.content.Context;

/** Plain dialog in the given theme, closed by a tap outside. */
public class BasicDialog extends Dialog {

    public BasicDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
    }
}
