/*
 * Builds a title bar with a 48dp default height in code: a left LinearLayout with a back arrow and
 * a text, a single-line centre text, and on the right an outer LinearLayout whose first child is
 * the right item holding the right text, followed by any views added through addRightView. Text
 * comes from the leftTxt, centerTxt and rightTxt XML attributes or from the setters. Each click
 * setter wraps its listener in a plain OnClickListener on the left item, the centre text or the
 * right item; the outer right container and the added views get no listener from this class.
 */
package com.example.ui.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;

/**
 * Title bar: a left item (back arrow + text), a centred title and a right item (text, plus views
 * screens add). Left, right and centre report clicks to their listeners.
 */
public class SToolBar extends RelativeLayout {

    /** Click on one part of the bar; the other names are the ones screens use for it. */
    public interface OnToolBarClickListener extends OnClickListener {
        /**
         * Same signature as View.OnClickListener.onClick, so any of these listeners can also be
         * passed where a plain OnClickListener is expected.
         */
        void onClick(View view);
    }

    /**
     * Adds no methods, so setRightClickListener and setCenterClickListener accept this and each
     * sibling alike.
     */
    public interface OnLeftClickListener extends OnToolBarClickListener {
    }

    public interface OnRightClickListener extends OnToolBarClickListener {
    }

    public interface OnCenterClickListener extends OnToolBarClickListener {
    }

    public interface OnBarClickListener extends OnToolBarClickListener {
    }

    public interface b extends OnToolBarClickListener {
    }

    private final LinearLayout mLeftView;
    private final TextView mLeftTxt;
    private final TextView mCenterView;
    /**
     * The right text's item and, after it, the views screens add. setRightVisibility hides only the
     * item; the added views stay shown.
     */
    private final LinearLayout mRightItems;
    /**
     * Padded only on its left, while mRightItems pads the right edge, so added views also sit
     * inside that right padding.
     */
    private final LinearLayout mRightView;
    private final TextView mRightTxt;

    public SToolBar(Context context) {
        this(context, null);
    }

    public SToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        int textColor = ContextCompat.getColor(context, R.color.ssound_color_333333);

        mLeftView = new LinearLayout(context);
        mLeftView.setId(R.id.s_tool_bar_left);
        mLeftView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftView.setPadding(padding, 0, padding, 0);
        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.ssound_ic_back);
        mLeftView.addView(back);
        mLeftTxt = newText(context, textColor, 16);
        mLeftView.addView(mLeftTxt);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftView, leftParams);

        mCenterView = newText(context, textColor, 18);
        mCenterView.setId(R.id.s_tool_bar_center);
        mCenterView.setSingleLine(true);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(mCenterView, centerParams);

        mRightItems = new LinearLayout(context);
        mRightItems.setGravity(Gravity.CENTER_VERTICAL);
        mRightItems.setPadding(0, 0, padding, 0);
        mRightView = new LinearLayout(context);
        mRightView.setId(R.id.s_tool_bar_right);
        mRightView.setGravity(Gravity.CENTER_VERTICAL);
        mRightView.setPadding(padding, 0, 0, 0);
        mRightTxt = newText(context, ContextCompat.getColor(context, R.color.ssound_colorPrimary), 15);
        mRightView.addView(mRightTxt);
        mRightItems.addView(mRightView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightItems, rightParams);

        // Without attrs, as when built from code, none of these setters run, so the left text view
        // stays visible but empty until setLeftTxt is called.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SToolBar);
            setLeftTxt(a.getString(R.styleable.SToolBar_leftTxt));
            setCenterTxt(a.getString(R.styleable.SToolBar_centerTxt));
            setRightTxt(a.getString(R.styleable.SToolBar_rightTxt));
            a.recycle();
        }
    }

    /** A bar whose layout gives it no height of its own has a toolbar's 48dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap_content (AT_MOST) height, or an unspecified one as inside a scroll view, is
        // replaced; a fixed height such as 56dp is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private TextView newText(Context context, int color, float sizeSp) {
        TextView textView = new TextView(context);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return textView;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setLeftClickListener(final OnClickListener listener) {
        // A null listener is passed through as null, which clears the click handler instead of
        // wrapping null.
        mLeftView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setRightClickListener(final OnToolBarClickListener listener) {
        // Only the right item gets this listener; views from addRightView need their own.
        mRightView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setCenterClickListener(final OnToolBarClickListener listener) {
        mCenterView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setLeftTxt(String text) {
        mLeftTxt.setText(text);
        // Hiding empty text removes it from the left item's width and leaves the back arrow and
        // padding in place.
        mLeftTxt.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void setCenterTxt(String text) {
        mCenterView.setText(text);
    }

    public void setCenterTxt(int resId) {
        mCenterView.setText(resId);
    }

    public void setRightTxt(String text) {
        // Unlike setLeftTxt, this never hides the text view, so the right item keeps its 12dp left
        // padding even when the text is empty.
        mRightTxt.setText(text);
    }

    public void setLeftVisible(int visibility) {
        mLeftView.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        mRightView.setVisibility(visibility);
    }

    public View getLeftView() {
        return mLeftView;
    }

    public View getCenterView() {
        return mCenterView;
    }

    public View getRightView() {
        return mRightView;
    }

    /** Adds a view after the right item, {@code marginDp} from the one before it. */
    public void addRightView(View view, int marginDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin is given in dp and converted per device: 8 at density 3 gives 24px.
        params.leftMargin = dp(marginDp);
        mRightItems.addView(view, params);
    }

    public void removeRightView(View view) {
        mRightItems.removeView(view);
    }

    /** Appends a text (with an optional left icon, a drawable or a resource) to an item. */
    public void addTextItem(LinearLayout parent, Drawable icon, String text, int iconRes, int color,
                            float textSizeSp) {
        TextView textView = newText(getContext(), color, textSizeSp);
        textView.setText(text);
        // A non-null icon wins; otherwise a non-zero iconRes is loaded; with neither, the text has
        // no icon.
        Drawable drawable = icon != null ? icon
                : iconRes != 0 ? ContextCompat.getDrawable(getContext(), iconRes) : null;
        // Intrinsic bounds, so the icon draws at its own size to the left of the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        parent.addView(textView);
    }

    /** Replaces an item's content with one text. */
    public void setItemContent(LinearLayout parent, Drawable icon, String text, int iconRes, int color,
                               float textSizeSp) {
        // Removes every child of parent: called on getRightView's layout, it also drops the right
        // text view, after which setRightTxt changes a view that is no longer shown.
        parent.removeAllViews();
        addTextItem(parent, icon, text, iconRes, color, textSizeSp);
    }
}
