/*
 * Draws a ring progress indicator: the setters store a clamped progress, a max and two paints,
 * then call invalidate, and onDraw turns progress / max into a sweep angle for two arcs that share
 * one inset rectangle. The finished arc starts at the top and runs clockwise, and the unfinished
 * arc covers the rest of the circle.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Donut ring: the finished part (progress / max) sweeps clockwise from the top over the rest. */
public class CircleProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private float progress;
    /**
     * Last value passed to setProgress, floored at 0 but not capped, so setMax can clamp it again:
     * setProgress(150) with max 100 shows 100, and a later setMax(200) shows 150.
     */
    private float requestedProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setColor(Color.WHITE);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setColor(Color.TRANSPARENT);
        // 4dp in pixels, e.g. 8px at density 2, applied to both rings.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        finishedPaint.setStrokeWidth(stroke);
        unfinishedPaint.setStrokeWidth(stroke);
    }

    public void setMax(int max) {
        // Non-positive values are ignored, which keeps the divisor in onDraw's progress / max
        // above zero.
        if (max > 0) {
            this.max = max;
            this.progress = Math.min(requestedProgress, max);
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public void setProgress(float progress) {
        this.requestedProgress = Math.max(0, progress);
        this.progress = Math.min(requestedProgress, max);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        finishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        unfinishedPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the arc's path, so insetting by half the wider stroke keeps both
        // strokes inside the view.
        float inset = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth()) / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // E.g. progress 25 of 100 gives a 90° sweep: the finished arc runs from -90 (the top) for
        // 90°, and the unfinished arc runs from 0° for the remaining 270°.
        float sweep = progress / max * 360f;
        canvas.drawArc(bounds, -90 + sweep, 360 - sweep, false, unfinishedPaint);
        canvas.drawArc(bounds, -90, sweep, false, finishedPaint);
    }
}
