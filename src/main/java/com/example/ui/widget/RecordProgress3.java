/*
 * Draws a ring around a sized container that shows either a record image or a wait image,
 * forwarding the ring's sweep start and end to a ProgressListener. Sizes are read from attributes
 * in the constructor; onFinishInflate then finds the children, loads the wait image, sizes the
 * three views and shows the record image first. The child fields are assigned only in
 * onFinishInflate, so the other methods rely on it having run. The record-named methods call the
 * progress ones, and showWait and showRecord switch which image is visible.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;
import com.facebook.drawee.view.SimpleDraweeView;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.ProgressListener;

public class RecordProgress3 extends RelativeLayout {

    private RelativeLayout container;
    private ImageView recordImage;
    private SimpleDraweeView waitImage;

    private ProgressListener progressCallback;
    private CircleView circleView;

    private Context context;

    /**
     * Pixel sizes truncated from the attribute dimensions; defaults are 66 dp square for the
     * container, 27 by 37 dp for the record image and 37 dp square for the wait image.
     */
    private int contentWidth, contentHeight, waitWidth, waitHeight, recordWidth, recordHeight;

    public RecordProgress3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecordProgress3);
        try {
            contentWidth = (int) a.getDimension(R.styleable.RecordProgress3_record_3_content_width, DensityUtils.dp2px(context, 66.0F));
            contentHeight = (int) a.getDimension(R.styleable.RecordProgress3_record_3_content_height, DensityUtils.dp2px(context, 66.0F));
            recordWidth = (int) a.getDimension(R.styleable.RecordProgress3_record_3_content_record_width, DensityUtils.dp2px(context, 27.0F));
            recordHeight = (int) a.getDimension(R.styleable.RecordProgress3_record_3_content_record_height, DensityUtils.dp2px(context, 37.0F));
            waitWidth = (int) a.getDimension(R.styleable.RecordProgress3_record_3_content_wait_width, DensityUtils.dp2px(context, 37.0F));
            waitHeight = (int) a.getDimension(R.styleable.RecordProgress3_record_3_content_wait_height, DensityUtils.dp2px(context, 37.0F));
        } finally {
            a.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.ssound_record_progress3, this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps the ring sized to this view's laid-out bounds after each layout.
        circleView.setWidth(getWidth());
        circleView.setHeight(getHeight());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        circleView = (CircleView) findViewById(R.id.circleView);
        container = (RelativeLayout) findViewById(R.id.rlContainer);
        recordImage = (ImageView) findViewById(R.id.ivRecord);
        waitImage = (SimpleDraweeView) findViewById(R.id.ivWait);
        // The wait image is loaded once here and afterwards only hidden or shown.
        ImageLoader.getInstance().loadResourceImage(waitImage, R.drawable.ssound_ic_record_3_wait, true);
        circleView.setPaintColor(ContextCompat.getColor(context, R.color.ssound_colorAccent));

        setViewSize(container, contentWidth, contentHeight);
        setViewSize(recordImage, recordWidth, recordHeight);
        setViewSize(waitImage, waitWidth, waitHeight);

        // Starts on the record image; the wait image appears only through showWait.
        showWaitImage(false);

        // Unlike RecordProgress2, the sweep end only notifies the listener; the wait image is
        // switched by calling showWait.
        circleView.setmAnimationListener(new CircleView.AnimationListener() {
            @Override
            public void onSweepStart() {
                if (progressCallback != null) {
                    progressCallback.startProgress();
                }
            }

            @Override
            public void onSweepEnd() {
                if (progressCallback != null) {
                    progressCallback.endProgress();
                }
            }
        });
    }

    /**
     * Needs the view to already carry layout params, which inflation gives these children; only
     * width and height are overwritten.
     */
    private void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
    /**
     * Keeps exactly one of the two images visible: true shows the wait image, false the record
     * image.
     */
    private void showWaitImage(boolean wait) {
        waitImage.setVisibility(wait ? VISIBLE : GONE);
        recordImage.setVisibility(wait ? GONE : VISIBLE);
    }

    public void setProgressCallbackListener(ProgressListener progressCallback) {
        this.progressCallback = progressCallback;
    }

    public boolean isRunning() {
        return circleView.isRunning();
    }

    public void setProgressTime(long time) {
        circleView.setProgressTime(time);
    }

    public void startProgress() {
        circleView.beginSweep();
    }

    /**
     * Only resets the ring; the visible image stays as it was.
     */
    public void stopProgress() {
        circleView.resetSweep();
    }

    // The names the word preview calls these by.

    public boolean isRecording() {
        return isRunning();
    }

    public void startRecord() {
        startProgress();
    }

    public void stopRecord() {
        stopProgress();
    }

    /** Clears the ring. */
    public void resetProgress() {
        // Does the same as stopProgress.
        circleView.resetSweep();
    }

    /** Back to the record image. */
    public void resetRecordState() {
        showWaitImage(false);
    }

    /**
     * Shows the wait image in place of the record image; the ring is left as it is.
     */
    public void showWait() {
        showWaitImage(true);
    }

    public void showRecord() {
        showWaitImage(false);
    }
}
