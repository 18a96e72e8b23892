/*
 * A video player layout that, after a successful setUp, picks the full-screen icon by screen mode
 * and hides every control but the bottom container. onMyFinishInflate must have found the loading,
 * time and seek-bar views before setUp runs, since the hiding step uses them. Its onTouch handler
 * returns false, leaving the touch unconsumed.
 */
package com.galnerex.interactive.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnerex.interactive.R;

import fm.manager.DefinitionEntity;
import fm.video.VideoPlayerLayout;

/**
 * Description 发音技巧视频
 */

public class PronSkillVideoView extends VideoPlayerLayout {
    private static final String TAG = "MockVideoView";
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; starts false.
     */
    private boolean isVisible;

    public PronSkillVideoView( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public PronSkillVideoView( Context context) {
        super(context);
    }

    public static void cancelFullScress() {
        // Only forwards to the inherited static backPress and touches no instance of this view.
        backPress();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void init( Context context) {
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

    /**
     * 该view是否已附加到窗口
     */
    public boolean isVisible() {
        return isVisible;
    }

    private ProgressBar mLoading;
    private TextView current, total;
    private SeekBar progress;
    @Override
    public void onMyFinishInflate(){
        super.onMyFinishInflate();
        mLoading = (ProgressBar)findViewById(R.id.loading);
        current =  (TextView)findViewById(R.id.current);
        total = (TextView) findViewById(R.id.total);
        progress = (SeekBar)findViewById(R.id.progress);
    }

    @Override
    public boolean setUp( DefinitionEntity playEntity,  int type,  Object... objects) {
        if (super.setUp(playEntity, type, objects)) {
            // currentScreen 1 gets the shrink icon; any other value gets the enlarge icon.
            if (currentScreen == 1) {
                this.fullscreenButton.setImageResource(fm.jiecao.jcvideoplayer_lib.R.drawable.ssound_jc_shrink);
            } else {
                this.fullscreenButton.setImageResource(fm.jiecao.jcvideoplayer_lib.R.drawable.ssound_jc_enlarge);
            }
            onlyShowFullScreenView();
            return true;
        }
        return false;
    }

    private void onlyShowFullScreenView() {
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(VISIBLE);
        startButton.setVisibility(GONE);
        mLoading.setVisibility(GONE);
        // INVISIBLE views still take layout space, while the GONE containers and buttons free
        // theirs.
        current.setVisibility(INVISIBLE);
        total.setVisibility(INVISIBLE);
        progress.setVisibility(INVISIBLE);
        fullscreenButton.setVisibility(INVISIBLE);
    }

    @Override
    public boolean onTouch( View v,  MotionEvent event) {
        return false;
    }
}
