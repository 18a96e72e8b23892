/*
 * Shows a record image inside a ring drawn by a CircleView, and when the ring's sweep ends swaps
 * the image for a row of three dots whose colors rotate until the run is cancelled. startProgress
 * begins the sweep, and the CircleView's start and end callbacks reach the ProgressListener. The
 * end callback also starts a repeating ValueAnimator whose start, repeat and end listeners switch
 * which child is visible, lock or unlock clicks and recolor the dots. stopProgress resets the
 * sweep and cancelProgress ends the animator, which restores the image; detaching does both when
 * autoCancel is set. Every child field is filled in onFinishInflate, so the other methods rely on
 * it having run.
 */
package com.example.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.ui.R;

import unnamed.DensityUtils;
import unnamed.ProgressListener;
import unnamed.ViewUtil;

public class RecordProgress2 extends RelativeLayout {

    public static final String TAG = RecordProgress2.class.getSimpleName();

    private CircleView circleView;

    private ImageView imageView;

    private LinearLayout circleLayout;

    private ValueAnimator progressAnimator;

    /**
     * Number of dots addCircleViews builds; its margin maths and the color switch in the repeat
     * listener both handle only indexes 0 to 2.
     */
    private int circleCount = 3;

    /**
     * 动画帧数
     */
    private int frameIndex = 1;

    private ProgressListener progressCallback;

    private Context context;

    /**
     * Drawable ids for the two ImageResouce states; 0 when the attribute is absent, which
     * setBackgroundResource treats as no background.
     */
    private int normalImageRes;

    private int unNormalImageRes;

    private int circleBackgroundColor;

    /**
     * Dot colors in their starting left-to-right order; the repeat listener rotates them across
     * the dots.
     */
    private int circleColor0;

    private int circleColor1;

    private int circleColor2;

    /**
     * Pixel box given to both the image and the dot row; addCircleViews derives every dot size and
     * margin from contentWidth.
     */
    private float contentWidth, contentHeight;

    /**
     * When true, onDetachedFromWindow stops the sweep and ends the dot animator.
     */
    private boolean autoCancel = true;

    public RecordProgress2(Context context) {
        this(context, null);
        // No inflater finishes a view made in code, so its set-up runs here.
        onFinishInflate();
    }

    public RecordProgress2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes, falling back to a color resource, three fixed colors and 100 dp
     * squares, then inflates the layout into this view; child lookups wait for onFinishInflate.
     */
    public RecordProgress2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecordProgress2);
        try {
            normalImageRes = a.getResourceId(R.styleable.RecordProgress2_record_normal_image, 0);
            unNormalImageRes = a.getResourceId(R.styleable.RecordProgress2_record_un_normal_image, 0);
            circleBackgroundColor = a.getColor(R.styleable.RecordProgress2_record_background_circle_color, ContextCompat.getColor(context, R.color.ssound_color_record));
            circleColor0 = a.getColor(R.styleable.RecordProgress2_record_circle_0, Color.parseColor("#F9CDCD"));
            circleColor1 = a.getColor(R.styleable.RecordProgress2_record_circle_1, Color.parseColor("#F7BABA"));
            circleColor2 = a.getColor(R.styleable.RecordProgress2_record_circle_2, Color.parseColor("#F5A8A8"));
            contentWidth = a.getDimension(R.styleable.RecordProgress2_record_content_width, DensityUtils.dp2px(context, 100.0F));
            contentHeight = a.getDimension(R.styleable.RecordProgress2_record_content_height, DensityUtils.dp2px(context, 100.0F));
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            a.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.ssound_record_progress2, this);
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    /**
     * Stops the sweep before ending the dot animator, the order cancelProgress asks for. The dot
     * animator repeats forever, so without this it keeps firing after the view leaves the window
     * whenever autoCancel is false.
     */
    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow() called");
        super.onDetachedFromWindow();

        if (autoCancel) {
            stopProgress();
            cancelProgress();
        }
    }

    @Override
    protected void onFinishInflate() {
        // Runs when this view is inflated from XML, or from the one-argument constructor. Every
        // child lookup and listener setup depends on it.
        Log.d(TAG, "onFinishInflate() called");
        super.onFinishInflate();
        circleView = (CircleView) findViewById(R.id.circleView);
        imageView = (ImageView) findViewById(R.id.imageIv);
        circleLayout = (LinearLayout) findViewById(R.id.circleLl);
        // Dots start hidden; the animator's start listener is what shows them.
        circleLayout.setVisibility(GONE);
        circleView.setPaintColor(circleBackgroundColor);
        setImageResouce(ImageResouce.NORMAL);

        // The image and the dot row get the same truncated contentWidth by contentHeight box, so
        // swapping one for the other keeps the size.
        ViewGroup.LayoutParams l = imageView.getLayoutParams();
        l.width = (int) contentWidth;
        l.height = (int) contentHeight;
        imageView.setLayoutParams(l);

        // Built once here so the row has children before any animation; the start listener
        // rebuilds it each run.
        ViewUtil.setShapeBackgroundColor(circleLayout, circleBackgroundColor);
        addCircleViews();
        ViewGroup.LayoutParams ll = circleLayout.getLayoutParams();
        ll.width = (int) contentWidth;
        ll.height = (int) contentHeight;
        circleLayout.setLayoutParams(ll);
        // Listener and animator are set up last, after every child field is assigned, because both
        // callbacks touch those fields.
        setupListener();
        setupAnimator();
    }

    /**
     * The null check lets this be called before onFinishInflate has found the ring.
     */
    public void setSweepAngle(int sweepAngle) {
        if (circleView != null) {
            circleView.setSweepAngle(sweepAngle);
        }
    }

    private void setupListener() {
        circleView.setmAnimationListener(new CircleView.AnimationListener() {
            @Override
            public void onSweepStart() {
                if (progressCallback != null) {
                    progressCallback.startProgress();
                }
            }

            @Override
            public void onSweepEnd() {
                // The sweep is over: the dots run until cancelProgress (e.g. while evaluating).
                progressAnimator.start();
                // The listener hears endProgress after the dot animation has already been started.
                if (progressCallback != null) {
                    progressCallback.endProgress();
                }
            }
        });
    }

    /**
     * Reflects the CircleView's state only; the dot animator is not consulted.
     */
    public boolean isRunning() {
        return circleView.isRunning();
    }

    private void setupAnimator() {
        // Only the callbacks matter, not the animated values: a 200 ms cycle with infinite repeats
        // gives one color step every 200 ms until end() is called.
        progressAnimator = ValueAnimator.ofInt(30);
        progressAnimator.setDuration(200);
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.setRepeatMode(ValueAnimator.RESTART);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Swaps the image for the dots and blocks clicks while they run.
                circleLayout.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                setClickable(false);
                // Resetting the counter and rebuilding the dots puts the colors back in their
                // starting order for each run.
                frameIndex = 1;
                addCircleViews();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                circleLayout.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                setClickable(true);
                // Undoes the start listener, so cancelProgress brings back the image and clicks
                // and the next run starts from frame 1.
                frameIndex = 1;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Each repeat advances the frame and picks an order by frameIndex % 3. From 1, the
                // first repeat gives 2, so the dots become color2, color0, color1; then 3 gives
                // color1, color2, color0; then 4 gives the starting order. Each color thus moves
                // one dot to the right per step, a full cycle every 600 ms.
                frameIndex++;
                int res0 = 0, res1 = 0, res2 = 0;
                switch (frameIndex % 3) {
                    case 0:
                        res0 = circleColor1;
                        res1 = circleColor2;
                        res2 = circleColor0;
                        break;
                    case 1:
                        res0 = circleColor0;
                        res1 = circleColor1;
                        res2 = circleColor2;
                        break;
                    case 2:
                        res0 = circleColor2;
                        res1 = circleColor0;
                        res2 = circleColor1;
                        break;
                }
                // Children past the third get color 0, which is fully transparent.
                for (int i = 0; i < circleLayout.getChildCount(); i++) {
                    switch (i) {
                        case 0:
                            ViewUtil.setShapeBackgroundColor(circleLayout.getChildAt(i), res0);
                            break;
                        case 1:
                            ViewUtil.setShapeBackgroundColor(circleLayout.getChildAt(i), res1);
                            break;
                        case 2:
                            ViewUtil.setShapeBackgroundColor(circleLayout.getChildAt(i), res2);
                            break;
                        default:
                            ViewUtil.setShapeBackgroundColor(circleLayout.getChildAt(i), 0);
                            break;
                    }
                }
            }
        });
    }

    /**
     * After each layout the ring is told this view's laid-out width and height, so it draws to the
     * final size rather than to contentWidth.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 需要测量实际宽高
        circleView.setWidth(getWidth());
        circleView.setHeight(getHeight());
    }

    /**
     * Only the ring uses this; the dot animator's 200 ms step stays fixed.
     */
    public void setProgressTime(long time) {
        circleView.setProgressTime(time);
    }

    /**
     * Only starts the ring; the dots follow when the ring reports its sweep end.
     */
    public void startProgress() {
        circleView.beginSweep();
    }

    /**
     * Resets only the ring; a dot animation already running keeps going until cancelProgress.
     */
    public void stopProgress() {
        circleView.resetSweep();
    }

    /**
     * Rebuilds the dot row from a unit of contentWidth/18: dots are 3.5 units, outer margins 1.8
     * units, and the width left over beyond 14 units is split into quarters placed beside the
     * middle dot and inside each outer dot. With contentWidth 180 px the unit is 10, dots 35,
     * outer margins 18 and inner margins 10, so the row spans 18+35+10+10+35+10+10+35+18 = 181 px.
     */
    private void addCircleViews() {
        // Old children are removed first so repeated calls never stack dots; before
        // onFinishInflate there is no row to fill.
        if (circleLayout != null) {
            circleLayout.removeAllViews();
        } else {
            return;
        }

        int width = (int) (contentWidth / 18);
        int circleWidth = (int) (width * 3.5);
        int marginWidth = (int) (width * 1.8);
        for (int i = 0; i < circleCount; i++) {
            View view = new View(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(circleWidth, circleWidth);
            int color = 0;
            int start = 0, end = 0;
            if (i == 0) {
                start = marginWidth;
                end = (int) ((contentWidth - width * 14) / 4);
                color = circleColor0;
            }
            if (i == 1) {
                start = (int) ((contentWidth - width * 14) / 4);
                end = (int) ((contentWidth - width * 14) / 4);
                color = circleColor1;
            }
            if (i == 2) {
                start = (int) ((contentWidth - width * 14) / 4);
                end = marginWidth;
                color = circleColor2;
            }

            layoutParams.setMargins(start, 0, end, 0);
            view.setLayoutParams(layoutParams);
            ViewUtil.setShapeBackgroundColor(view, color);
            circleLayout.addView(view);
        }
    }

    /**
     * 注意顺序，先停止进度
     *
     *  {@link #stopProgress()}
     */
    public void cancelProgress() {
        progressAnimator.end();
    }

    /**
     * Picks which stored drawable id becomes the image's background; it sets the background, not
     * the image source.
     */
    public void setImageResouce(ImageResouce imageResouce) {
        switch (imageResouce) {
            case NORMAL:
                setImageResource(normalImageRes);
                break;
            case UNNORMAL:
                setImageResource(unNormalImageRes);
                break;
        }
    }

    private void setImageResource(int resouceId) {
        imageView.setBackgroundResource(resouceId);
    }

    /**
     * Replaces the image's background directly, bypassing the two stored ids.
     */
    public void setImageDrawable(Drawable drawable) {
        imageView.setBackgroundDrawable(drawable);
    }

    /**
     * Read at each sweep callback, so it may be set or replaced at any time; null means no
     * callbacks.
     */
    public void setProgressCallbackListener(ProgressListener progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * Selects normalImageRes or unNormalImageRes in setImageResouce.
     */
    public static enum ImageResouce {
        NORMAL, UNNORMAL
    }
}
