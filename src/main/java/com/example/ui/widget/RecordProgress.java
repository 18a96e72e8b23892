/*
 * A record button wrapped in a circular progress ring that fills over a fixed duration. Attributes
 * read in init set the icon, the enabled and disabled backgrounds, the ring color and the content
 * size, and onFinishInflate applies them to the inflated children. startRecord fixes an end time
 * and starts a Timer that ticks every 20 ms off the UI thread; each tick posts a message to the
 * handler, which updates the ring and, on finish or cancel, clears the recording flag and tells
 * the callback. Clicks are ignored when disabled, cancel recording if executionClick is set, and
 * otherwise go to the listener.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DensityUtils;

/**
 * 录制时的进度条
 */
public class RecordProgress extends RelativeLayout implements View.OnClickListener {
    //按钮图标
    private int iconRes;
    private int backgroundColorRes;
    private int unBackgroundColorRes;
    private int progressBackgroundColor;
    private float contentWidth;
    private float contentHeight;
    private long continuedTime;//录制时长  毫秒

    private ImageView iconView;

    private CircleProgress progressView;
    private boolean executionClick = false;
    private boolean recording = false;
    private boolean enabledState = true;

    private long endTime;
    private ProgressTimerTask timerTask;
    private Timer timer;

    private RecordProgressListener listener;
    private RecordProgressCallback callback;

    /**
     * Runs on the thread that created the view, so timer ticks reach the ring and callbacks there;
     * what is 1, and arg1 2 carries progress in arg2, 3 means finished and 4 means cancelled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int progress = 0;
                    switch (msg.arg1) {
                        case 2:
                            progress = msg.arg2;
                            break;
                        case 3:
                            recording = false;
                            notifySuccess();
                            break;
                        case 4:
                            recording = false;
                            notifyStop();
                            break;
                    }
                    // For codes 3 and 4 progress stays 0, so the ring is reset even though
                    // onTimeout sends 10000.
                    progressView.setProgress(progress);
                    return true;

            }
            return false;
        }
    });

    public RecordProgress(Context context) {
        super(context);
        // A view created in code gets no framework onFinishInflate, so it is called here to find
        // the children inflated by init.
        init(context, null);
        onFinishInflate();
    }

    public RecordProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecordProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {

        setGravity(Gravity.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordProgress);
        iconRes = typedArray.getResourceId(R.styleable.RecordProgress_record_icon, 0);
        backgroundColorRes = typedArray.getResourceId(R.styleable.RecordProgress_record_background_color, 0);
        unBackgroundColorRes = typedArray.getResourceId(R.styleable.RecordProgress_record_un_background_color, 0);
        // Unlike the other colors this is a resolved color value, defaulting to white, passed
        // straight to the ring.
        progressBackgroundColor = typedArray.getColor(R.styleable.RecordProgress_record_progress_background_color, ContextCompat.getColor(context, android.R.color.white));
        contentWidth = typedArray.getDimension(R.styleable.RecordProgress_record_conent_width, DensityUtils.dp2px(context, 100.0F));
        contentHeight = typedArray.getDimension(R.styleable.RecordProgress_record_conent_height, DensityUtils.dp2px(context, 100.0F));
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.ssound_view_record_progress, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.core_icon);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
        layoutParams.width = (int) contentWidth;
        layoutParams.height = (int) contentHeight;
        iconView.setLayoutParams(layoutParams);

        progressView = (CircleProgress) findViewById(R.id.circle_progress);
        //设置圆环进度条的宽和高
        ViewGroup.MarginLayoutParams circleLayoutParams = (ViewGroup.MarginLayoutParams) progressView.getLayoutParams();
        circleLayoutParams.width = (int) contentWidth;
        circleLayoutParams.height = (int) contentHeight;
        progressView.setLayoutParams(circleLayoutParams);
        // Progress uses a 0 to 10000 scale, matching what the timer computes; setMaxProgress can
        // change the maximum but the timer still sends values up to 10000.
        progressView.setMax(10000);
        progressView.setFinishedStrokeColor(progressBackgroundColor);
        // Stroke and padding scale with the content width: for 110 px the stroke is 5 px and the
        // icon padding is 13 px after truncation.
        float strokeWidth = contentWidth / 22.0F;
        progressView.setFinishedStrokeWidth(strokeWidth);
        progressView.setUnfinishedStrokeWidth(strokeWidth);

        iconView.setImageResource(iconRes);
        iconView.setBackgroundResource(backgroundColorRes);
        int padding = (int) (contentWidth / 8.0F);
        iconView.setPadding(padding, padding, padding, padding);
        // The whole layout is the click target, not just the icon.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!enabledState) {
            return;
        }
        //录制中...
        if (recording) {
            // Without executionClick a click during recording does nothing, and it does not reach
            // the listener either.
            if (executionClick) {
                cancelRecord();
            }
            return;
        }
        //点击开始录制
        if (listener != null) listener.recordProgressClick(v);
    }


    /**
     * 是否在录制
     */
    public boolean isRecording() {
        return recording;
    }

    public void startRecord() {
        recording = true;
        // continuedTime must be set before this; with 0 the first tick already reaches endTime and
        // finishes.
        endTime = System.currentTimeMillis() + continuedTime;
        startTimer();
        notifyStart();
    }

    public void setMaxProgress(int max) {
        if (progressView != null) {
            progressView.setMax(max);
        }
    }

    public void setProgress(int progress) {
        if (progressView != null) {
            progressView.setProgress(progress);
        }
    }

    public void setExecutionClick(boolean executionClick) {
        this.executionClick = executionClick;
    }

    /**
     * 录制时间 毫秒
     */
    public void setContinuedTime(long continuedTime) {
        this.continuedTime = continuedTime;
    }

    /**
     * 设置是否可点击
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only this flag and the icon background change; clicks are filtered by it in onClick, not
        // by the View enabled state.
        this.enabledState = enabled;
        if (iconView != null) {
            iconView.setBackgroundResource(enabled ? backgroundColorRes : unBackgroundColorRes);
        }
    }

    /**
     * 开启更新进度
     */
    private void startTimer() {
        // Cancelling any running timer first keeps at most one ticker sending messages.
        stopTimer();
        Log.w("RecordProgress", "开启定时器");
        timer = new Timer();
        timerTask = new ProgressTimerTask();
        timer.schedule(timerTask, 0L, 20L);
    }

    /**
     * 关闭定时器
     */
    public void stopTimer() {
        Log.w("RecordProgress", "关闭定时器");
        // Both may be null before the first start; Timer allows cancel from inside its own task,
        // which is how onTimeout calls this.
        if (timer != null) timer.cancel();
        if (timerTask != null) timerTask.cancel();
    }

    public void cancelRecord() {
        stopTimer();
        // Code 4 sends the handler down the stop path, which resets the ring and reports
        // recordProgressStop.
        sendProgressMessage(0, 4);
    }

    private void onTimeout() {
        stopTimer();
        sendProgressMessage(10000, 3);
    }

    private void sendProgressMessage(int progress, int code) {
        Message message = handler.obtainMessage();
        message.what = 1;
        message.arg2 = progress;
        message.arg1 = code;
        handler.sendMessage(message);
    }

    private void notifyStart() {
        if (callback != null) callback.recordProgressStart();
    }

    private void notifyStop() {
        if (callback != null) callback.recordProgressStop();
    }

    private void notifySuccess() {
        progressView.setProgress(0.0F);
        if (callback != null) callback.recordProgressSuccess();
    }

    public void setRecordProgressListener(RecordProgressListener recordProgressListener) {
        this.listener = recordProgressListener;
    }

    public void setRecordProgressCallback(RecordProgressCallback callback) {
        this.callback = callback;
    }

    public interface RecordProgressListener {
        void recordProgressClick(View v);
    }

    public interface RecordProgressCallback {
        void recordProgressStart();

        void recordProgressStop();

        void recordProgressSuccess();
    }

    /**
     * 定时器
     */
    class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // Runs on the Timer thread; the end check compares wall-clock time against the endTime
            // set by startRecord.
            if (now >= endTime) {
                onTimeout();
                Log.w("RecordProgress", "执行中完成");
            } else {
                long different = endTime - now;
                // Remaining share of the duration: with continuedTime 5000 and 1000 ms elapsed,
                // value is 0.8 and progress is 2000 of 10000.
                double value = (double) different / (double) continuedTime;
                int progress = (int) ((1 - value) * 10000);
                sendProgressMessage(progress, 2);
            }
        }
    }
}
