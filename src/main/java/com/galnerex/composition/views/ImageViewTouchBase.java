package com.galnerex.composition.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that places its bitmap by a matrix: the base matrix fits the bitmap to the view
 * (FIT_TO_SCREEN), the user matrix adds zoom and pan on top of it.
 */
public class ImageViewTouchBase extends AppCompatImageView {

    public enum DisplayType {
        /** The bitmap is scaled to fit the view, keeping its ratio, and centred. */
        FIT_TO_SCREEN,
        /** The bitmap keeps its size, centred. */
        NONE
    }

    private DisplayType mDisplayType = DisplayType.FIT_TO_SCREEN;
    private final Matrix mBaseMatrix = new Matrix();
    protected final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();
    private Bitmap mBitmap;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        mDisplayType = type;
        updateBaseMatrix();
        requestLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mSuppMatrix.reset();
        super.setImageBitmap(bitmap);
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBaseMatrix();
        }
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            float w = mBitmap.getWidth();
            float h = mBitmap.getHeight();
            float scale = mDisplayType == DisplayType.FIT_TO_SCREEN
                    ? Math.min(getWidth() / w, getHeight() / h) : 1f;
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        }
        setImageMatrix(getImageViewMatrix());
    }

    /** The matrix the bitmap is drawn with: base then user zoom/pan. */
    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    /** Where the bitmap is drawn, in view coordinates; null with no bitmap. */
    public RectF getBitmapRect() {
        if (mBitmap == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }
}
