/*
 * Builds a title bar in code inside a RelativeLayout: a clickable left group (image, then text)
 * pinned left, a vertical title and subtitle column centred in the parent, an action text pinned
 * right and a 1px divider along the bottom. The public setters each forward to one of these child
 * views, and none of them adds or removes views.
 */
package com.example.ui.widget.titleBar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: left back image and text, centred title with a subtitle under it, a right action
 * text and a bottom divider line.
 */
public class TitleBar extends RelativeLayout {

    private final LinearLayout mLeftLayout;
    private final ImageView mLeftImage;
    private final TextView mLeftText;
    private final TextView mTitle;
    private final TextView mSubTitle;
    private final TextView mAction;
    private final View mDivider;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels, used as horizontal padding on both the left group and the action text.
        int padding = dp(12);
        mLeftLayout = new LinearLayout(context);
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLeftLayout.setPadding(padding, 0, padding, 0);
        mLeftImage = new ImageView(context);
        mLeftLayout.addView(mLeftImage);
        mLeftText = new TextView(context);
        mLeftLayout.addView(mLeftText);
        // Full height, so taps anywhere in the bar's height beside the image and text reach the
        // left click listener.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftLayout, leftParams);

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        // Centres the title and subtitle as a pair, so the title moves up when the subtitle is
        // shown.
        center.setGravity(Gravity.CENTER);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        center.addView(mTitle);
        mSubTitle = new TextView(context);
        mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Hidden until setSubTitle gets non-empty text.
        mSubTitle.setVisibility(GONE);
        center.addView(mSubTitle);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(center, centerParams);

        mAction = new TextView(context);
        mAction.setGravity(Gravity.CENTER_VERTICAL);
        mAction.setPadding(padding, 0, padding, 0);
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mAction, actionParams);

        mDivider = new View(context);
        // The height is 1 raw pixel, not 1dp, so the line stays one pixel thick on every density.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mDivider, dividerParams);
    }

    private int dp(float value) {
        // Truncates toward zero: 12dp gives 18 at density 1.5 and 31 at density 2.625.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        mSubTitle.setText(subTitle);
        // Null and empty text both hide the subtitle, so the title centres alone again.
        mSubTitle.setVisibility(subTitle == null || subTitle.length() == 0 ? GONE : VISIBLE);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        mSubTitle.setTextColor(color);
    }

    public void setLeftText(CharSequence text) {
        mLeftText.setText(text);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        mLeftImage.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        // Set on the whole left group, so the image, the text and the padding all respond.
        mLeftLayout.setOnClickListener(listener);
    }

    public void setActionText(CharSequence text) {
        mAction.setText(text);
    }

    public void setActionTextColor(int color) {
        mAction.setTextColor(color);
    }

    public void setDividerColor(int color) {
        mDivider.setBackgroundColor(color);
    }
}
