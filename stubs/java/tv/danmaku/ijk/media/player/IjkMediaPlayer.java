/*
 * Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer-java 0.8.8 is not served by Maven Central),
 * built on android.media.MediaPlayer.
 */
package tv.danmaku.ijk.media.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.io.IOException;

/**
 * Plays one data source through MediaPlayer. The speed set with setSpeed is applied when playback
 * starts; the "soundtouch" option (pitch kept while the speed changes) is what MediaPlayer's
 * playback params do anyway, so options are only kept.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private float mSpeed = 1.0f;

    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOption(int category, String name, long value) {
        // kept for the native player's options; MediaPlayer has no such settings
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    public void _prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mSpeed != 1.0f) {
            PlaybackParams params = new PlaybackParams().setSpeed(mSpeed);
            mPlayer.setPlaybackParams(params);
        }
        mPlayer.start();
    }

    public void stop() {
        mPlayer.stop();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void seekTo(long msec) {
        mPlayer.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public void reset() {
        mPlayer.reset();
    }

    public void release() {
        mPlayer.release();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }
}
