/*
 * Overlays a movable crop rectangle on a view and dims everything outside it. setCropRect fixes
 * both the limits and the starting crop. Touch events then resize or shift the crop inside those
 * limits and redraw on each move, and getCropRect reads back a copy. The edge flags chosen on the
 * down event decide what later move events change.
 */
package com.galnerex.composition.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawn over the picture: the crop rectangle with the outside dimmed. Dragging near an edge moves
 * that edge (within the bounds given by setCropRect); dragging inside moves the whole rectangle.
 */
public class CropImageView extends View {
    /**
     * TOUCH is the distance in px within which a touch grabs an edge; MIN is the smallest width or
     * height an edge drag leaves.
     */
    private static final float TOUCH = 48f;
    private static final float MIN = 60f;
    private final Paint mLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShade = new Paint();
    private RectF mBounds;
    private RectF mCrop;
    private boolean mLeft, mTop, mRight, mBottom, mMove;
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLine.setStyle(Paint.Style.STROKE);
        mLine.setStrokeWidth(4);
        mLine.setColor(Color.WHITE);
        mShade.setColor(0x99000000);
    }

    /** Sets the crop (and its bounds) to the given rectangle, in view coordinates. */
    public void setCropRect(RectF rect) {
        // Separate copies, so dragging mCrop never alters the bounds or the rectangle that was
        // passed in.
        mBounds = rect == null ? null : new RectF(rect);
        mCrop = rect == null ? null : new RectF(rect);
        invalidate();
    }

    public RectF getCropRect() {
        return mCrop == null ? null : new RectF(mCrop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCrop == null) {
            return;
        }
        Path outside = new Path();
        // With even-odd fill the area inside both rectangles is covered twice and stays clear, so
        // only the outside is shaded.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(mCrop, Path.Direction.CW);
        canvas.drawPath(outside, mShade);
        canvas.drawRect(mCrop, mLine);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCrop == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch near a corner sets two flags and drags both edges; moving is chosen only
                // for a touch inside the rectangle and away from every edge.
                mLeft = Math.abs(x - mCrop.left) < TOUCH;
                mRight = Math.abs(x - mCrop.right) < TOUCH;
                mTop = Math.abs(y - mCrop.top) < TOUCH;
                mBottom = Math.abs(y - mCrop.bottom) < TOUCH;
                mMove = !(mLeft || mRight || mTop || mBottom) && mCrop.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                if (mMove) {
                    // The delta is clamped so the rectangle stays inside the bounds: with right at
                    // 480 and bounds right at 500, a dx of 50 is cut to 20.
                    dx = Math.max(mBounds.left - mCrop.left, Math.min(mBounds.right - mCrop.right, dx));
                    dy = Math.max(mBounds.top - mCrop.top, Math.min(mBounds.bottom - mCrop.bottom, dy));
                    mCrop.offset(dx, dy);
                } else {
                    // Edges follow the finger's absolute position, kept MIN from the opposite edge
                    // and inside the bounds: with left 100 and right 300, a finger at 280 puts
                    // left at 240.
                    if (mLeft) mCrop.left = Math.max(mBounds.left, Math.min(mCrop.right - MIN, x));
                    if (mRight) mCrop.right = Math.min(mBounds.right, Math.max(mCrop.left + MIN, x));
                    if (mTop) mCrop.top = Math.max(mBounds.top, Math.min(mCrop.bottom - MIN, y));
                    if (mBottom) mCrop.bottom = Math.min(mBounds.bottom, Math.max(mCrop.top + MIN, y));
                }
                invalidate();
                break;
            default:
                break;
        }
        // Stored on every event, including down, so the next move's delta starts from the last
        // touch.
        mLastX = x;
        mLastY = y;
        return true;
    }
}
