/*
 * Inflates a small player layout with a cover image, back button and progress spinner, and renders
 * the shared MediaManager player into a TextureView that it creates. initPrepared registers this
 * view as the VideoPlayerManager listener and installs a fresh texture view. It then requests
 * transient audio focus, starts preparing the URL and loads the cover image. Surface callbacks
 * hand a new Surface to the shared player. Player callbacks hide the cover and spinner after a
 * seek and forward prepared and seek-complete events to optional listeners. The playback controls
 * act directly on MediaManager's mediaPlayer.
 */
package com.ixnevel.dubbing.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mod_dub.R;

import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;
import fm.video.ResizeTextureView;
import fm.video.VideoPlayerLayout;

import java.util.HashMap;
import java.util.Map;

import unnamed.TLogHelper;
import unnamed.VideoPlayerListener;

/**
 * 视频缩略播放
 */
public class MiniVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, VideoPlayerListener {

    public ViewGroup mTextureViewContainer;
    public ImageView mVideoBack;
    public SimpleDraweeView mCoverView;
    public ProgressBar mProgress;
    /**
     * Surface currently attached to the shared player; it is replaced, and the old one released,
     * each time a new texture becomes available.
     */
    public Surface surface;
    private LinearLayout mTopBackContainer;
    /**
     * Passed to MediaManager's prepare together with mLooping, so both must be set before
     * initPrepared to take effect for that URL.
     */
    public Map<String, String> mapHeadData = new HashMap<>();
    public boolean mLooping = false;
    private static final String TAG = "MiniVideoView";

    @Override
    public void onBufferingUpdate(int percent) {


    }

    /**
     * This is the only place the cover is hidden, so the cover stays on screen after onPrepared
     * until a seek finishes. The spinner hidden here is the one seekTo shows.
     */
    @Override
    public void onSeekComplete() {
        mCoverView.setVisibility(View.GONE);
        if (mProgress != null) {
            mProgress.setVisibility(GONE);
        }
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete();
        }
        TLogHelper.warn(TAG, "onSeekComplete 定位完成");

    }

    @Override
    public void onError(int what, int extra) {
        TLogHelper.warn(TAG, "onError  what" + what + "   extra  " + extra);
    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onVideoSizeChanged() {

    }

    public void autoFullscreenLeft() {

    }

    public void autoFullscreenRight() {

    }

    public void autoQuitFullscreen() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onAutoCompletion() {

    }

    public interface OnVideoBackListener {
        void onVideoBack();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    protected OnVideoBackListener mOnVideoBackListener;
    protected OnSeekCompleteListener mOnSeekCompleteListener;
    protected OnPreparedListener mOnPreparedListener;

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public MiniVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MiniVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MiniVideoView(Context context) {
        super(context);
        init(context);
    }


    /**
     * Runs from every constructor, before onFinishInflate, so mTopBackContainer and the other
     * views are already found when that callback adjusts them. The container is cast to
     * RelativeLayout, which matches the RelativeLayout params that addTextureView uses.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.ssound_view_mini_video, this);

        mTextureViewContainer = (RelativeLayout) findViewById(R.id.surface_container);
        mVideoBack = (ImageView) findViewById(R.id.video_back);
        mCoverView = (SimpleDraweeView) findViewById(R.id.cover);
        mTopBackContainer = (LinearLayout) findViewById(R.id.id_top_container);
        mVideoBack.setOnClickListener((View view) -> {
            if (mOnVideoBackListener != null) {
                mOnVideoBackListener.onVideoBack();
            }
        });
        mProgress = (ProgressBar) findViewById(R.id.progress);
    }

    /**
     * The listener is set before prepare so that this view receives onPrepared. The texture view
     * is added first so a Surface can be supplied once its SurfaceTexture becomes available.
     */
    public void initPrepared(String url, String backLoadUrl) {
        VideoPlayerManager.setListener(this);
        addTextureView();
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(VideoPlayerLayout.onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        MediaManager.instance().prepare(url, mapHeadData, mLooping);
        ImageLoaderUtils.loadImage(mCoverView, backLoadUrl);
    }

    /**
     * Only in portrait on KitKat or later, the top bar grows by the status bar height and is
     * padded by the same amount so its content sits below the status bar. In landscape nothing
     * changes. For example, a 48 px bar with a 24 px status bar becomes 72 px, with 24 px of top
     * padding.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //透明状态栏
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int stateH = getStatusBarHeight();
                ViewGroup.LayoutParams params = mTopBackContainer.getLayoutParams();
                params.height += stateH;
                mTopBackContainer.setLayoutParams(params);
                mTopBackContainer.setPadding(0, stateH, 0, 0);
            }
        }
    }


    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the
     * identifier is not found.
     */
    public int getStatusBarHeight() {
        Resources resources = getContext().getResources();
        int statusTextID = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = 0;
        if (statusTextID > 0) {
            statusHeight = resources.getDimensionPixelSize(statusTextID);
        }
        return statusHeight;
    }


    /**
     * Clears any earlier texture view from the container and replaces the static
     * MediaManager.textureView, so the shared field always points at the texture owned by the most
     * recent caller. The new view fills the container and is centred in it.
     */
    public void addTextureView() {
        TLogHelper.debug(TAG, "addTextureView [" + this.hashCode() + "] ");
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        MediaManager.textureView = null;
        MediaManager.textureView = new ResizeTextureView(getContext());
        MediaManager.textureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextureViewContainer.addView(MediaManager.textureView, params);
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        TLogHelper.info(TAG, "onSurfaceTextureAvailable [" + this.hashCode() + "] ");
        // Each new texture gets a new Surface, which is handed to the shared player. The previous
        // Surface is released only after the player has moved to the new one.
        Surface oldSurface = surface;
        surface = new Surface(st);
        MediaManager.instance().setDisplay(surface);
        if (oldSurface != null) {
            oldSurface.release();
        }
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

        // Returning true means no further rendering happens on this texture. The Surface is not
        // released here: the shared player keeps it and sets it again on its next prepare, which
        // fails for a released Surface. The next onSurfaceTextureAvailable releases it.
        surfaceTexture.release();
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    /**
     * Only logs and notifies the optional prepared listener; nothing here starts playback or hides
     * the cover.
     */
    @Override
    public void onPrepared() {
        TLogHelper.warn(TAG, "onPrepared 视频准备完成");
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
    }

    /**
     * Pauses rather than stops, so videoStart can resume from the same position. Any exception,
     * such as from a missing player, is swallowed.
     */
    public void videoStop() {
        try {
            MediaManager.instance().mediaPlayer.pause();
        } catch (Exception e) {
        }
    }

    public void videoStart() {
        try {
            MediaManager.instance().mediaPlayer.start();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the spinner until onSeekComplete hides it. Unlike the start and stop methods,
     * exceptions from the player propagate to the caller.
     */
    public void seekTo(long time) {
        if (mProgress != null) {
            mProgress.setVisibility(VISIBLE);
        }

        MediaManager.instance().mediaPlayer.seekTo(time);
    }

    /**
     * Left and right channel volumes, passed unchanged to the shared player.
     */
    public void setVolume(float v, float v1) {
        MediaManager.instance().mediaPlayer.setVolume(v, v1);

    }

    @Override
    public void goBackThisListener() {

    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        this.mOnSeekCompleteListener = onSeekCompleteListener;
    }

    public void setOnVideoBackListener(OnVideoBackListener onVideoBackListener) {
        this.mOnVideoBackListener = onVideoBackListener;
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.mOnPreparedListener = onPreparedListener;
    }
}
