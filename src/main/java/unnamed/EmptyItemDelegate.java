/*
 * Renders the single placeholder row that an adapter shows in place of its data: either an icon, a
 * message and an optional button, or a loading layout. The factories set a layout id, and that id
 * doubles as the view type from getItemType, so the empty and loading variants never share a view
 * type. When binding, the icon, text and button come from the EmptyModel passed in. From the
 * delegate itself, only isTrans is read, to choose between a transparent and a white background.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;

import java.util.List;

@SuppressWarnings("ALL")
public class EmptyItemDelegate implements ItemViewDelegate<EmptyModel> {
    public int defaultLogo;
    public String tips;
    public int tipsRes;
    /**
     * When true the root background is transparent, otherwise white.
     */
    public boolean isTrans;
    public View.OnClickListener listener;
    /**
     * Layout resource id that also serves as the view type, so each distinct layout gets its own
     * recycling pool.
     */
    protected int layoutId;

    private static EmptyItemDelegate create(int defaultIcon, String defaultTips) {
        EmptyItemDelegate delegate = new EmptyItemDelegate();
        delegate.defaultLogo = defaultIcon;
        delegate.tips = defaultTips;
        delegate.layoutId = R.layout.ssound_adapter_empty_layout;
        return delegate;
    }


    private static EmptyItemDelegate create(int defaultIcon, int tipsRes) {
        EmptyItemDelegate delegate = new EmptyItemDelegate();
        delegate.defaultLogo = defaultIcon;
        delegate.tipsRes = tipsRes;
        delegate.layoutId = R.layout.ssound_adapter_empty_layout;
        return delegate;
    }

    public static EmptyItemDelegate createPracticeRecordEmpty() {
        return create(R.drawable.ssound_ic_practice_no_record, R.string.ssound_txt_practice_record_empty);
    }

    public static EmptyItemDelegate createMockRecordEmpty() {
        return create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_txt_tips_no_mock_record);
    }

    public static EmptyItemDelegate createDubbingRecordEmpty() {
        return create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_txt_tips_no_dubbing_record);
    }

    public static EmptyItemDelegate createNormalRecordRecordEmpty() {
        return create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_string_base_empty_title);
    }

    public static EmptyItemDelegate createWorkRecordEmpty() {
        return create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_txt_work_record_empty);
    }

    public static EmptyItemDelegate createNoNetEmpty() {
        return create(R.drawable.ssound_ic_practice_no_wifi, R.string.ssound_txt_tips_no_net);
    }

    /**
     * Keeps the no-network defaults but swaps in the loading layout, so handlerWayForItem fills
     * nothing for this variant.
     */
    public static EmptyItemDelegate createLoading() {
        EmptyItemDelegate delegate = create(R.drawable.ssound_ic_practice_no_wifi, R.string.ssound_txt_tips_no_net);
        delegate.layoutId = R.layout.ssound_adapter_loading;
        return delegate;
    }

    public int getLayout() {
        return layoutId;
    }

    @Override
    public int getItemType(final List<EmptyModel> list, int position) {
        // Ignores the list and position; every row of this delegate reports the same type.
        return layoutId;
    }

    @Override
    public void handlerWayForItem(EmptyModel emptyModel, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        // Only the empty layout has views to fill; the loading layout is shown exactly as
        // inflated.
        if (layoutId == R.layout.ssound_adapter_empty_layout) {
            ImageView logo = ((ImageView) holder.itemView.findViewById(R.id.id_empty_logo));
            TextView emptyTxt = ((TextView) holder.itemView.findViewById(R.id.id_empty_title));
            TextView inputOK = ((TextView) holder.itemView.findViewById(R.id.id_empty_input_ok));
            // The button is shown only when the model carries a listener. Otherwise the listener
            // is cleared and the button hidden, so a recycled holder does not keep an earlier
            // model's button.
            if (emptyModel.buttonListener != null) {
                inputOK.setOnClickListener(emptyModel.buttonListener);
                inputOK.setVisibility(View.VISIBLE);
            } else {
                inputOK.setOnClickListener(null);
                inputOK.setVisibility(View.GONE);
            }
            logo.setImageResource(emptyModel.iconRes);
            // Literal text takes priority; the resource id is used only when tipsText is null or
            // empty.
            if (!TextUtils.isEmpty(emptyModel.tipsText)) {
                emptyTxt.setText(emptyModel.tipsText);
            } else {
                emptyTxt.setText(emptyModel.tipsResId);
            }
            View rootView = holder.getViewById(R.id.id_empty_root);
            // The color resources are loaded as drawables so that one call sets the whole root
            // background.
            ViewCompat.setBackground(rootView, ContextCompat.getDrawable(rootView.getContext(), isTrans ? R.color.ssound_color_transparent : R.color.ssound_white));
        }

    }
}
