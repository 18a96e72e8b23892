/*
 * Compound view that shows a play button, a description and a progress bar for one local audio
 * file, and animates the bar over the file's duration. A click only reports to PlayCallback
 * whether the description is hidden; the caller then decides whether to call startPlay or
 * stopPlay. setAudioUrl must run before startPlay, because startPlay needs the path and
 * initAnimator needs the duration it reads.
 */
package com.galnerex.interactive.ui.wroogbook;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.interactive.R;

import java.io.File;

import unnamed.TLogHelper;

public class WroogBookPlayView extends LinearLayout {

    private static final String TAG = "WroogBookPlayView";

    private RelativeLayout rlPlay;
    private ImageView ivPlay;
    private TextView tvAudioDesc;
    private ProgressBar progress;
    private Context context;
    private ValueAnimator animator;
    private long audioTime;
    private String audioUrl;
    private PlayCallback callback;

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    public WroogBookPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ssound_item_wroog_book_play, this);
        rlPlay = findViewById(R.id.rlPlay);
        ivPlay = findViewById(R.id.ivPlay);
        tvAudioDesc = findViewById(R.id.tvAudioDesc);
        progress = findViewById(R.id.progress);
        ivPlay.setEnabled(true);
        rlPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Passes true while the description is hidden, which is the state startPlay
                    // leaves the view in, so the flag tells the callback whether progress is
                    // currently being shown.
                    callback.onClickPlay(tvAudioDesc.getVisibility() == View.GONE);
                }
            }
        });
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        // The duration is read once here and reused by initAnimator as both the progress maximum
        // and the ValueAnimator duration, so it is treated as milliseconds.
        this.audioTime = FileUtil.getDuration(audioUrl);
    }

    public void setAudioDesc(String desc) {
        // Empty or null text leaves the description from the layout unchanged.
        if (!TextUtils.isEmpty(desc)) {
            tvAudioDesc.setText(desc);
        }
    }

    public void startPlay() {
        // A null audioUrl makes new File throw a NullPointerException, so setAudioUrl must be
        // called first.
        File file = new File(audioUrl);
        if (file.exists() && file.isFile()) {
            progress.setVisibility(View.VISIBLE);
            tvAudioDesc.setVisibility(View.GONE);
            initAnimator();
            // Only stopPlay enables the icon again.
            ivPlay.setEnabled(false);
        } else {
            ToastUtils.showCenterToast("音频不存在");
        }
    }

    public void stopPlay() {
        progress.setVisibility(View.GONE);
        tvAudioDesc.setVisibility(View.VISIBLE);
        // The null check covers stopPlay being called before any startPlay; end() moves the
        // animation to its final value and stops further updates.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        ivPlay.setEnabled(true);
    }

    private void initAnimator() {
        // Example: a 3500 ms file gives a max of 3500, and the animator counts from 0 to 3500 over
        // 3.5 s, so the bar moves one unit per millisecond.
        int max = (int) audioTime;
        progress.setMax(max);
        progress.setProgress(0);
        animator = ValueAnimator.ofInt(max);
        animator.setDuration(audioTime);
        animator.addUpdateListener(animation -> {
            int process = (int) animation.getAnimatedValue();
            progress.setProgress(process);
            TLogHelper.error(TAG, "onAnimationUpdate: " + process);
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is reset only when its Activity is finishing. A detach for any other reason
        // leaves a running animator alone.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                stopPlay();
            }
        }
    }

    public interface PlayCallback {

        void onClickPlay(boolean isPlay);
    }

}
