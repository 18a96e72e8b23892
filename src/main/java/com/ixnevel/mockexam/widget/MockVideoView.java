/*
 * Video player view that cuts the inherited controls down to the fullscreen button once setUp
 * succeeds. It records whether it is attached to a window in isVisible, and onMyFinishInflate
 * looks up the loading, time and progress children that onlyShowFullScreenView later hides.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnevel.mockexam.R;

import fm.manager.DefinitionEntity;
import fm.video.VideoPlayerLayout;

public class MockVideoView extends VideoPlayerLayout {
    private static final String TAG = "MockVideoView";
    private ProgressBar mLoading;

    private TextView current;
    private TextView total;
    private SeekBar progress;
    private boolean isVisible;

    public MockVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MockVideoView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isVisible = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isVisible = false;
    }

    public boolean isVisible() {
        return isVisible;
    }
    /**
     * 查找子控件
     */
    @Override
    public void onMyFinishInflate() {
        super.onMyFinishInflate();
        mLoading = findViewById(R.id.loading);
        current = findViewById(R.id.current);
        total = findViewById(R.id.total);
        progress = findViewById(R.id.progress);
    }

    /**
     * Returns false without the superclass handling, so this view takes no action on touches and
     * does not consume them.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean setUp(DefinitionEntity definitionEntity, int screen, Object... objects) {
        // On success the fullscreen icon shows shrink when currentScreen is 1 and enlarge
        // otherwise, then the other controls are hidden.
        if (super.setUp(definitionEntity, screen, objects)) {

            if (currentScreen == 1) {
                fullscreenButton.setImageResource(fm.jiecao.jcvideoplayer_lib.R.drawable.ssound_jc_shrink);
            } else {
                fullscreenButton.setImageResource(fm.jiecao.jcvideoplayer_lib.R.drawable.ssound_jc_enlarge);
            }
            onlyShowFullScreenView();
            return true;
        } else {
            return false;
        }

    }

    /**
     * Delegates to the inherited static backPress.
     */
    public static void cancelFullScress() {
        backPress();
    }

    private void onlyShowFullScreenView() {
        //只显示全屏按钮
        topContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);

        startButton.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
        // The time labels and progress bar are INVISIBLE rather than GONE, so they keep their
        // space in the bottom bar.
        current.setVisibility(View.INVISIBLE);
        total.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.INVISIBLE);
        fullscreenButton.setVisibility(View.VISIBLE);

    }
}
