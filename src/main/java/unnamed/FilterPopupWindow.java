package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.entity.PopupEntity;

import java.util.List;

/**
 * Filter drop-down of the dubbing lists: two columns (e.g. grades and themes) of choices, one
 * selected per column; tapping a choice selects it in place of the column's previous one and hands
 * it to the listener.
 */
public class FilterPopupWindow extends PopupWindow {

    private final Context context;
    private final LinearLayout leftColumn;
    private final LinearLayout rightColumn;
    private OnSelectListener listener;

    public interface OnSelectListener {
        /** left: the choice is in the left column. */
        void onSelected(boolean left, PopupEntity entity);
    }

    public FilterPopupWindow(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.ssound_white));
        leftColumn = addColumn(root);
        rightColumn = addColumn(root);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private LinearLayout addColumn(LinearLayout root) {
        ScrollView scroll = new ScrollView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(column);
        root.addView(scroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<PopupEntity> left, List<PopupEntity> right) {
        fill(leftColumn, left);
        fill(rightColumn, right);
    }

    private void fill(final LinearLayout column, final List<PopupEntity> entities) {
        column.removeAllViews();
        if (entities == null) {
            return;
        }
        int padding = DensityUtils.dp2px(context, 12);
        for (final PopupEntity entity : entities) {
            TextView item = new TextView(context);
            item.setPadding(padding, padding, padding, padding);
            item.setText(entity.title);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (PopupEntity other : entities) {
                        other.isSelect = other == entity;
                    }
                    fill(column, entities);
                    if (listener != null) {
                        listener.onSelected(column == leftColumn, entity);
                    }
                }
            });
            item.setTextColor(ContextCompat.getColor(context,
                    entity.isSelect ? R.color.ssound_colorPrimary : R.color.ssound_color_333333));
            column.addView(item);
        }
    }
}
