/*
 * Draws a rectangle filled from the left edge across a share of the view's width, where the share
 * is the value given to setProgress read as a percent. The view size is cached in onSizeChanged,
 * and onDraw reads it together with the progress value; setProgress triggers a redraw.
 */
package com.example.ui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private Paint paint;
    private int viewWidth, viewHeight;
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10f);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill width uses integer math, multiplying before dividing by 100, so the result
        // keeps its precision: a width of 300 at progress 40 gives 300 * 40 / 100 = 120 pixels.
        canvas.drawRect(0, 0, viewWidth * progress / 100, viewHeight, paint);
        super.onDraw(canvas);
    }


    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setColor(int color) {
        // This only changes the paint and does not invalidate, so the new color shows on the next
        // redraw.
        paint.setColor(color);
    }
}
