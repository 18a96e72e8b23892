/*
 * Adds pinch zoom to ImageViewTouchBase. A ScaleGestureDetector receives every touch event, and
 * each scale step scales the user matrix about the gesture's focus and then reapplies the combined
 * display matrix.
 */
package com.galnerex.composition.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageViewTouchBase that zooms with two fingers (between 1x and 4x around the gesture's focus).
 */
public class ImageViewTouch extends ImageViewTouchBase {
    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] values = new float[9];
                mSuppMatrix.getValues(values);
                // The current zoom is read from the user matrix, then the target is clamped to
                // 1..4: at 3.5 with a factor of 1.5, the target 5.25 becomes 4 and the applied
                // factor is 4/3.5.
                mScale = values[Matrix.MSCALE_X];
                float target = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor()));
                float factor = target / mScale;
                mScale = target;
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(getImageViewMatrix());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
