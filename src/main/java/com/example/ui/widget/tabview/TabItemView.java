/*
 * Displays one tab as an icon, a title and a dot indicator inflated from a layout. setIconParams
 * and setTitleParams store the icon and title settings, which reach the child views only when
 * refresh is called. updateColors and applyState change the views at once. An iconType of 0 means
 * the icon is tinted with its colour through a colour filter, while other types show the image
 * untinted.
 */
package com.example.ui.widget.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;

public class TabItemView extends FrameLayout {

    private TextView tvDot;
    private TextView tvTitle;
    private ImageView ivLogo;


    private int iconRes;
    private int iconType;
    private int iconColor;

    private String title;
    private int titleColor;
    /**
     * Title text size in pixels, applied with COMPLEX_UNIT_PX.
     */
    private int titleSize;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ssound_layout_tab_item_view, this);
        tvDot = (TextView) findViewById(R.id.id_tab_item_dot);
        tvTitle = (TextView) findViewById(R.id.id_tab_item_tv);
        ivLogo = (ImageView) findViewById(R.id.id_tab_item_iv);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void refreshViews() {

        if (iconType == 0) {
            ivLogo.setColorFilter(iconColor);
        }
        ivLogo.setImageResource(iconRes);
        tvTitle.setText(title);
        tvTitle.setTextColor(titleColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

    }

    public ImageView getIvLogo() {
        return ivLogo;
    }


    public TextView getTvDot() {
        return tvDot;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }


    public void setIconParams(int iconType, int iconRes, int iconColor) {
        this.iconType = iconType;
        this.iconRes = iconRes;
        this.iconColor = iconColor;
    }

    public void setTitleParams(String title, int titleColor, int titleSize) {
        this.title = title;
        this.titleColor = titleColor;
        this.titleSize = titleSize;
    }

    public void refresh() {
        refreshViews();
    }

    /**
     * Swaps the image at once; the icon colour is used only when iconType is 0, and the title
     * colour always. Stored fields are not updated, so a later refresh restores the stored values.
     */
    public void updateColors(int iconRes, int iconColor, int titleColor) {

        ivLogo.setImageResource(iconRes);
        if (iconType == 0) {
            ivLogo.setColorFilter(iconColor);
        }
        tvTitle.setTextColor(titleColor);

    }

    /**
     * For non-zero types this reloads the stored iconRes instead of tinting, so iconColor is then
     * ignored.
     */
    public void applyState(int iconColor, String title, int titleColor) {

        if (iconType != 0) {

            ivLogo.setImageResource(iconRes);

        } else {
            ivLogo.setColorFilter(iconColor);
        }
        tvTitle.setText(title);
        tvTitle.setTextColor(titleColor);

    }

    public void setDotVisible(boolean visible) {
        // Does nothing unless the static TabView.showDot flag is true, leaving the dot as it was.
        if (TabView.showDot) {
            tvDot.setVisibility(visible?VISIBLE:GONE);
        }
    }




}
