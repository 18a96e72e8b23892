package com.galnerex.composition.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.support.v7.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: the square of a touch focus. A touch asks the camera to focus
 * (and meter) on the area around it.
 */
public class OverCameraView extends AppCompatImageView {
    /** Half the side of the focus square, in px. */
    private static final int HALF = 90;
    private final Paint mPaint = new Paint();
    private RectF mTouchFocusRect;
    private boolean isFoucuing;

    public OverCameraView(Context context) {
        super(context);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.GREEN);
    }

    /**
     * Draws the focus square at (x, y) and focuses the camera there. Camera areas run from -1000
     * to 1000 over the view.
     */
    public void setTouchFoucusRect(Camera camera, Camera.AutoFocusCallback autoFocusCallback, float x, float y) {
        mTouchFocusRect = new RectF(x - HALF, y - HALF, x + HALF, y + HALF);
        isFoucuing = true;
        invalidate();
        int w = Math.max(getWidth(), 1);
        int h = Math.max(getHeight(), 1);
        Rect area = new Rect(clamp(mTouchFocusRect.left * 2000 / w - 1000), clamp(mTouchFocusRect.top * 2000 / h - 1000),
                clamp(mTouchFocusRect.right * 2000 / w - 1000), clamp(mTouchFocusRect.bottom * 2000 / h - 1000));
        try {
            camera.cancelAutoFocus();
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(area, 1000));
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(areas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(areas);
            }
            camera.setParameters(parameters);
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            // the camera refuses focus areas: the square still shows where was touched
        }
    }

    private static int clamp(float v) {
        return (int) Math.max(-1000, Math.min(1000, v));
    }

    public void setFoucuing(boolean foucuing) {
        isFoucuing = foucuing;
    }

    /** Removes the focus square. */
    public void disDrawTouchFocusRect() {
        mTouchFocusRect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTouchFocusRect != null) {
            mPaint.setColor(isFoucuing ? Color.GREEN : Color.WHITE);
            canvas.drawRect(mTouchFocusRect, mPaint);
        }
    }
}
