package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;

/**
 * Placeholder shown in a list's empty view: icon, title, content and an optional button, put into
 * the adapter's empty-view container when getView() is called. The field names are the ones the
 * screens set (several name the same thing); the other placeholders are this one with other
 * defaults.
 */
public class EmptyDataView implements ViewProvider {

    protected final Context context;
    private final View container;

    public int iconResId;
    public int iconRes;
    public int icon;
    public String title;
    public String content;
    public String tipsText;
    public String buttonText;
    public View.OnClickListener buttonListener;
    public View.OnClickListener buttonClickListener;
    /** Click on the whole placeholder (e.g. retry). */
    public View.OnClickListener clickListener;

    public EmptyDataView(Context context, View emptyView) {
        this.context = context;
        this.container = emptyView;
        this.title = context.getString(R.string.ssound_txt_placeholder_empty);
    }

    private static int first(int... values) {
        for (int value : values) {
            if (value != 0) {
                return value;
            }
        }
        return 0;
    }

    @Override
    public View getView() {
        ViewGroup root = container instanceof ViewGroup ? (ViewGroup) container : new FrameLayout(context);
        root.removeAllViews();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(context, 24);
        column.setPadding(padding, padding, padding, padding);

        int iconId = first(iconResId, iconRes, icon);
        if (iconId != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(iconId);
            column.addView(image);
        }
        String tips = !TextUtils.isEmpty(tipsText) ? tipsText : title;
        addText(column, tips, 16, R.color.ssound_color_333333);
        addText(column, content, 13, R.color.ssound_color_999999);
        View.OnClickListener buttonAction = buttonListener != null ? buttonListener : buttonClickListener;
        if (!TextUtils.isEmpty(buttonText)) {
            TextView button = addText(column, buttonText, 15, R.color.ssound_colorPrimary);
            button.setPadding(padding, padding / 3, padding, padding / 3);
            button.setOnClickListener(buttonAction);
        }
        root.setOnClickListener(clickListener);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private TextView addText(LinearLayout column, String text, float sizeSp, int colorRes) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(context.getResources().getColor(colorRes));
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        column.addView(textView);
        return textView;
    }
}
