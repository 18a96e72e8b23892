/*
 * Wraps an inflated feedback layout whose close button forwards a hide request to a listener,
 * leaving the actual hiding to whoever owns the window. The view is created once in the
 * constructor and returned as is by getView.
 */
package com.ixnevel.corelib.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnevel.corelib.R;

/**
 * The floating feedback button; its close button asks the listener to hide the window.
 */
public class FloatFeedBackView {

    private final View mView;
    /**
     * Read at click time, so it may be set after construction; while it is null, the close button
     * does nothing.
     */
    private IHideFloatViewListener mListener;

    public FloatFeedBackView(Context context) {
        // Inflated with no parent, so the root's layout_ attributes are dropped; whoever adds the
        // view supplies its layout params.
        mView = LayoutInflater.from(context).inflate(R.layout.ssound_layout_float_feedback, null);
        mView.findViewById(R.id.id_float_feedback_close).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.hide();
            }
        });
    }

    public View getView() {
        return mView;
    }

    public void setHideFloatView(IHideFloatViewListener listener) {
        mListener = listener;
    }

    public interface IHideFloatViewListener {
        void hide();
    }
}
