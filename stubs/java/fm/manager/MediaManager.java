/* Stand-in for the video-player fork's MediaManager (ijkplayer-based, not served by any registry): one shared android.media.MediaPlayer. */
package fm.manager;

import android.media.MediaPlayer;
import android.view.Surface;

import java.util.Map;

import fm.video.ResizeTextureView;
import unnamed.TLogHelper;
import unnamed.VideoPlayerListener;

/**
 * The one player every video view shares. Each prepare drops the previous player and reports
 * prepared, completion, seek, buffering and errors to VideoPlayerManager's current listener.
 */
public class MediaManager {
    /**
     * Keeps one shared android.media.MediaPlayer. prepare releases the previous player, builds a
     * new one, and forwards every event it wires up to whichever listener VideoPlayerManager holds
     * at that moment, so events go to the view that registered last. The surface from setDisplay
     * is kept and applied to later players. A failed setDataSource or prepareAsync is reported as
     * MEDIA_ERROR_UNKNOWN with extra 0.
     */
    private static final String TAG = "MediaManager";
    private static MediaManager sInstance;
    public static ResizeTextureView textureView;
    public Player mediaPlayer;
    private Surface mSurface;

    /** The player, with the fork's seekTo(long). */
    public static class Player extends MediaPlayer {
        public void seekTo(long msec) {
            super.seekTo((int) msec);
        }
    }

    public static synchronized MediaManager instance() {
        if (sInstance == null) {
            sInstance = new MediaManager();
        }
        return sInstance;
    }

    public void prepare(String url, Map<String, String> headers, boolean looping) {
        releaseMediaPlayer();
        mediaPlayer = new Player();
        mediaPlayer.setOnPreparedListener(mp -> {
            VideoPlayerListener l = VideoPlayerManager.listener();
            if (l != null) {
                l.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            VideoPlayerListener l = VideoPlayerManager.listener();
            if (l != null) {
                l.onAutoCompletion();
            }
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            VideoPlayerListener l = VideoPlayerManager.listener();
            if (l != null) {
                l.onSeekComplete();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            VideoPlayerListener l = VideoPlayerManager.listener();
            if (l != null) {
                l.onBufferingUpdate(percent);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            VideoPlayerListener l = VideoPlayerManager.listener();
            if (l != null) {
                l.onError(what, extra);
            }
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            VideoPlayerListener l = VideoPlayerManager.listener();
            if (l != null) {
                l.onInfo(what, extra);
            }
            return false;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, w, h) -> {
            VideoPlayerListener l = VideoPlayerManager.listener();
            if (l != null) {
                l.onVideoSizeChanged();
            }
        });
        try {
            // Headers are not sent: the player reads the URL or local path as given.
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(looping);
            if (mSurface != null) {
                mediaPlayer.setSurface(mSurface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            TLogHelper.warn(TAG, "prepare failed " + url + " " + e);
            VideoPlayerListener l = VideoPlayerManager.listener();
            if (l != null) {
                l.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void setDisplay(Surface surface) {
        mSurface = surface;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
