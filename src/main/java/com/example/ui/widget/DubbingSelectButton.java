/*
 * A horizontal, centred LinearLayout that inflates a title-and-cover layout into itself and passes
 * its own clicks on to an OnDubbingSelectListener. Every constructor runs init, so the children
 * exist and setText works as soon as construction ends.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;

import unnamed.DensityUtils;

public class DubbingSelectButton extends LinearLayout implements View.OnClickListener {

    private ImageView coverView;
    private TextView titleView;
    public DubbingSelectButton.OnDubbingSelectListener listener;

    public interface OnDubbingSelectListener {
        void onSelected(View v);
    }

    public DubbingSelectButton(Context context) {
        super(context);
        init(context);
    }

    public DubbingSelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public DubbingSelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated with this as its attached parent, so findViewById here finds the
     * title and cover inside it. Padding is 6dp converted to pixels on all four sides.
     */
    public void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(context, 6.0F);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.ssound_view_dubbing_select, this);
        titleView = (TextView) findViewById(R.id.title);
        coverView = (ImageView) findViewById(R.id.cover);
        setDefaultBackground();
    }


    public void setText(String text) {
        titleView.setText(text);
    }


    public void setDefaultBackground(){
        setBackgroundResource(R.drawable.ssound_bg_shape_rectangle_full_windowback_6);
    }

    /**
     * The view's click handler is installed only for a non-null listener. Passing null later
     * leaves the handler in place, and onClick then does nothing because it checks the field.
     */
    public void setOnDubbingSelectListener(OnDubbingSelectListener listener) {
        this.listener = listener;
        if (listener != null) {
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onSelected(v);
        }
    }
}
