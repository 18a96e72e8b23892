package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The support library's DividerItemDecoration, plus a divider of one colour and size.
 */
public class ListDividerDecoration extends DividerItemDecoration {
    public ListDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public ListDividerDecoration(Context context, int orientation, int color, int size) {
        super(context, orientation);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(color);
        divider.setSize(size, size);
        setDrawable(divider);
    }
}
