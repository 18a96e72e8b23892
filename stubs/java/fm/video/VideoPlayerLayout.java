/* Stand-in for the video-player fork's VideoPlayerLayout (JCVideoPlayer-shaped, not served by any registry): a plain player view on fm.manager.MediaManager. */
package fm.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnevel.corelib.utils.WiFiUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Locale;

import fm.jiecao.jcvideoplayer_lib.R;
import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;
import unnamed.VideoPlayerListener;

/**
 * A video view playing one definition on the shared MediaManager player.
 * States: 0 normal, 1 preparing, 2 playing, 5 paused, 6 completed, 7 error.
 * Screens: 0 standard, 1 full screen, 2 thumbnail.
 */
public class VideoPlayerLayout extends FrameLayout implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener, VideoPlayerListener {

    /**
     * Drives the shared MediaManager player. setUp stores the definition, and the start button
     * reaches preparePlayer through startVideo. preparePlayer tells a different previous
     * VideoPlayerManager listener onCompletion, registers this view, adds a fresh texture view,
     * requests audio focus and prepares in state 1. onPrepared starts playback and applies any
     * pending seek; states 2 and 5 run a 300 ms progress tick on the main looper. Full screen
     * builds a copy through the Context constructor inside android.R.id.content and moves the
     * listener to it; backPress removes the copy and hands the listener back. releaseAllVideos
     * leaves full screen, completes the listener and releases the player.
     */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    /** The full-screen copy while one is shown, and the view it was opened from. */
    private static VideoPlayerLayout sFullScreen;
    private static VideoPlayerLayout sFullScreenOrigin;

    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            releaseAllVideos();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            MediaManager mm = MediaManager.instance();
            if (mm.mediaPlayer != null && mm.mediaPlayer.isPlaying()) {
                mm.mediaPlayer.pause();
            }
        }
    };

    public int currentState = -1;
    public int currentScreen = -1;
    public Context context;
    public DefinitionEntity mDefinitionEntity;
    public Object[] objects;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public SeekBar progressBar;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public ViewGroup textureViewContainer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mSeekOnPrepared;
    private boolean mTouchingProgress;
    private float mDownX;
    private float mDownY;
    private boolean mChangePosition;
    private boolean mChangeVolume;
    private int mSeekTimePosition;
    private int mDownVolume;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private VideoPlayerSeekToCallback mSeekToCallback;

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface VideoPlayerSeekToCallback {
        void seekTo(int mseconds);
    }

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (currentState == 2 || currentState == 5) {
                int position = getCurrentPositionWhenPlaying();
                int duration = getDuration();
                int progress = duration <= 0 ? 0 : (int) (position * 100L / duration);
                if (!mTouchingProgress) {
                    setProgressAndTime(progress, 0, position, duration);
                }
                mHandler.postDelayed(this, 300);
            }
        }
    };

    public VideoPlayerLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout holding start, fullscreen, progress, current, total, layout_top/bottom and surface_container. */
    public int getLayoutId() {
        return R.layout.ssound_jc_layout_base;
    }

    public void init(Context context) {
        this.context = context;
        int layoutId = getLayoutId();
        View.inflate(context, layoutId != 0 ? layoutId : R.layout.ssound_jc_layout_base, this);
        startButton = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        progressBar = findViewById(R.id.progress);
        currentTimeTextView = findViewById(R.id.current);
        totalTimeTextView = findViewById(R.id.total);
        bottomContainer = findViewById(R.id.layout_bottom);
        topContainer = findViewById(R.id.layout_top);
        textureViewContainer = findViewById(R.id.surface_container);
        startButton.setOnClickListener(this);
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(this);
        }
        progressBar.setOnSeekBarChangeListener(this);
        textureViewContainer.setOnClickListener(this);
        textureViewContainer.setOnTouchListener(this);
        onMyFinishInflate();
    }

    /** Called once the layout is inflated; subclasses find their own views here. */
    public void onMyFinishInflate() {
    }

    /** Takes the definition to play; objects[0] is the title. Returns false for the one already set up. */
    public boolean setUp(DefinitionEntity definitionEntity, int screen, Object... objects) {
        if (definitionEntity == null) {
            return false;
        }
        if (mDefinitionEntity != null && mDefinitionEntity.clarityUrl != null
                && mDefinitionEntity.clarityUrl.equals(definitionEntity.clarityUrl) && currentScreen == screen
                && (currentState == 1 || currentState == 2 || currentState == 5)) {
            return false;
        }
        mDefinitionEntity = definitionEntity;
        currentScreen = screen;
        this.objects = objects;
        setUiWitStateAndScreen(0);
        return true;
    }

    public void setUiWitStateAndScreen(int state) {
        currentState = state;
        mHandler.removeCallbacks(mProgressTick);
        if (state == 0 || state == 7) {
            resetProgressAndTime();
        } else if (state == 2 || state == 5) {
            mHandler.post(mProgressTick);
        } else if (state == 6) {
            setProgressAndTime(100, 0, getDuration(), getDuration());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            if (currentState == 0 || currentState == 6 || currentState == 7 || currentState == -1) {
                startVideo();
            } else if (currentState == 2) {
                MediaManager.instance().mediaPlayer.pause();
                setUiWitStateAndScreen(5);
            } else if (currentState == 5) {
                MediaManager.instance().mediaPlayer.start();
                setUiWitStateAndScreen(2);
            }
        } else if (id == R.id.fullscreen && currentScreen != 1 && currentState != 6) {
            startWindowFullscreen();
        }
    }

    /** Plays from the start, asking first on a network URL without Wi-Fi. */
    public void startVideo() {
        String url = mDefinitionEntity == null ? null : mDefinitionEntity.clarityUrl;
        if (url == null || url.isEmpty()) {
            return;
        }
        if (!url.startsWith("/") && !url.startsWith("file") && !WiFiUtils.isWifiConnected(getContext())
                && !WIFI_TIP_DIALOG_SHOWED) {
            showWifiDialog();
            return;
        }
        prepareVideo();
    }

    public void prepareVideo() {
        mSeekOnPrepared = 0;
        preparePlayer(mDefinitionEntity.clarityUrl);
    }

    /** Plays another URL (e.g. another definition) from the given position. */
    public void initPrepare(String url, int mseconds) {
        mSeekOnPrepared = mseconds;
        preparePlayer(url);
    }

    private void preparePlayer(String url) {
        VideoPlayerListener previous = VideoPlayerManager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        VideoPlayerManager.setListener(this);
        addTextureView();
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        setUiWitStateAndScreen(1);
        MediaManager.instance().prepare(url, new HashMap<>(), false);
    }

    private void addTextureView() {
        textureViewContainer.removeAllViews();
        MediaManager.textureView = new ResizeTextureView(getContext());
        MediaManager.textureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textureViewContainer.addView(MediaManager.textureView, params);
    }

    /** Pauses while playing. */
    public void stopVideo() {
        if (currentState == 2 && VideoPlayerManager.listener() == this) {
            MediaManager.instance().mediaPlayer.pause();
            setUiWitStateAndScreen(5);
        }
    }

    /** Stops the shared player and returns its view to the normal state. */
    public static void releaseAllVideos() {
        backPress();
        VideoPlayerListener l = VideoPlayerManager.listener();
        if (l != null) {
            l.onCompletion();
        }
        VideoPlayerManager.setListener(null);
        MediaManager.instance().releaseMediaPlayer();
    }

    /** Leaves full screen; true when a full-screen copy was shown. */
    public static boolean backPress() {
        if (sFullScreen == null) {
            return false;
        }
        VideoPlayerLayout full = sFullScreen;
        VideoPlayerLayout origin = sFullScreenOrigin;
        sFullScreen = null;
        sFullScreenOrigin = null;
        if (full.getParent() instanceof ViewGroup) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        if (origin != null && VideoPlayerManager.listener() == full) {
            VideoPlayerManager.setListener(origin);
            origin.goBackThisListener();
        }
        return true;
    }

    /** Opens a copy of this view over the whole activity, playing on the same player. */
    public void startWindowFullscreen() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        try {
            Constructor<? extends VideoPlayerLayout> c = getClass().getConstructor(Context.class);
            VideoPlayerLayout full = c.newInstance(getContext());
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            full.setUp(mDefinitionEntity, 1, objects == null ? new Object[0] : objects);
            full.setUiWitStateAndScreen(currentState);
            sFullScreen = full;
            sFullScreenOrigin = this;
            if (VideoPlayerManager.listener() == this) {
                VideoPlayerManager.setListener(full);
                full.addTextureView();
            }
            setFullScreenVideoPlayer(full);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the full-screen copy to subclasses. */
    public void setFullScreenVideoPlayer(VideoPlayerLayout videoPlayerLayout) {
    }

    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (!mTouchingProgress && progress != 0) {
            progressBar.setProgress(progress);
        }
        if (secProgress > 0) {
            progressBar.setSecondaryProgress(secProgress);
        }
        currentTimeTextView.setText(stringForTime(currentTime));
        totalTimeTextView.setText(stringForTime(totalTime));
    }

    public void resetProgressAndTime() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(stringForTime(0));
        totalTimeTextView.setText(stringForTime(0));
    }

    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime,
                                   int totalTimeDuration) {
    }

    public void dismissProgressDialog() {
    }

    public void showVolumDialog(float deltaY, int volumePercent) {
    }

    public void dismissVolumDialog() {
    }

    /** Subclasses ask whether to play without Wi-Fi. */
    public void showWifiDialog() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setVideoPlayerSeekToCallback(VideoPlayerSeekToCallback callback) {
        mSeekToCallback = callback;
    }

    private void seekPlayerTo(int mseconds) {
        MediaManager mm = MediaManager.instance();
        if (mm.mediaPlayer != null && (currentState == 2 || currentState == 5)) {
            mm.mediaPlayer.seekTo(mseconds);
            if (mSeekToCallback != null) {
                mSeekToCallback.seekTo(mseconds);
            }
        }
    }

    /** Drag across the picture to seek, up and down to change the volume (full screen only calls this). */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() != R.id.surface_container) {
            return false;
        }
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mChangePosition = false;
                mChangeVolume = false;
                mDownVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - mDownX;
                float deltaY = event.getY() - mDownY;
                if (!mChangePosition && !mChangeVolume && (Math.abs(deltaX) > 80 || Math.abs(deltaY) > 80)) {
                    mChangePosition = Math.abs(deltaX) >= Math.abs(deltaY) && currentState != 7;
                    mChangeVolume = !mChangePosition;
                }
                int duration = getDuration();
                if (mChangePosition && getWidth() > 0) {
                    mSeekTimePosition = (int) Math.max(0, Math.min(duration,
                            getCurrentPositionWhenPlaying() + deltaX * duration / getWidth()));
                    showProgressDialog(deltaX, stringForTime(mSeekTimePosition), mSeekTimePosition,
                            stringForTime(duration), duration);
                }
                if (mChangeVolume && getHeight() > 0) {
                    int volume = (int) Math.max(0, Math.min(maxVolume, mDownVolume - deltaY * 3 * maxVolume / getHeight()));
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    showVolumDialog(-deltaY, maxVolume <= 0 ? 0 : volume * 100 / maxVolume);
                }
                break;
            case MotionEvent.ACTION_UP:
                dismissProgressDialog();
                dismissVolumDialog();
                if (mChangePosition) {
                    seekPlayerTo(mSeekTimePosition);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgress = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgress = false;
        seekPlayerTo((int) ((long) seekBar.getProgress() * getDuration() / 100));
    }

    public int getCurrentPositionWhenPlaying() {
        MediaManager mm = MediaManager.instance();
        if (mm.mediaPlayer == null || !(currentState == 2 || currentState == 5)) {
            return 0;
        }
        try {
            return mm.mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getDuration() {
        MediaManager mm = MediaManager.instance();
        if (mm.mediaPlayer == null || currentState < 2 || currentState == 7) {
            return 0;
        }
        try {
            return mm.mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    private static String stringForTime(int ms) {
        int seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        MediaManager.instance().setDisplay(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onPrepared() {
        if (currentState != 1) {
            return;
        }
        MediaManager mm = MediaManager.instance();
        mm.mediaPlayer.start();
        if (mSeekOnPrepared > 0) {
            mm.mediaPlayer.seekTo(mSeekOnPrepared);
            mSeekOnPrepared = 0;
        }
        setUiWitStateAndScreen(2);
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
    }

    /** The player was taken away or released: back to the normal state. */
    @Override
    public void onCompletion() {
        setUiWitStateAndScreen(0);
        textureViewContainer.removeAllViews();
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(onAudioFocusChangeListener);
    }

    @Override
    public void onAutoCompletion() {
        setUiWitStateAndScreen(6);
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (currentState != 0 && currentState != 1) {
            progressBar.setSecondaryProgress(percent);
        }
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        setUiWitStateAndScreen(7);
        MediaManager.instance().releaseMediaPlayer();
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void goBackThisListener() {
        setUiWitStateAndScreen(currentState);
        if (MediaManager.textureView != null && currentState != 0) {
            addTextureView();
        }
    }

    @Override
    public boolean goToOtherListener() {
        return backPress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mProgressTick);
    }
}
