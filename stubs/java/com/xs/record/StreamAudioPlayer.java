/* Stand-in for the speech-evaluation SDK's StreamAudioPlayer (SDK not served by any registry). */
package com.xs.record;

import android.media.MediaPlayer;

import com.xs.utils.LocalLog;

import java.io.IOException;

/**
 * Plays a recording with android.media.MediaPlayer, one at a time. play() leaves a playback that
 * is still running alone; playWithInterrupt() stops it and plays the new file. The callback runs
 * when the file has played to its end.
 */
public class StreamAudioPlayer {
    private static final String TAG = "StreamAudioPlayer";
    private static final StreamAudioPlayer INSTANCE = new StreamAudioPlayer();
    private MediaPlayer mPlayer;

    public interface AudioPlayCompeletedCallback {
        void onAudioPlayCompeleted();
    }

    public static StreamAudioPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void play(String path, AudioPlayCompeletedCallback callback) {
        if (mPlayer != null && mPlayer.isPlaying()) {
            LocalLog.w(TAG, "still playing, " + path + " not played");
            return;
        }
        startPlay(path, callback);
    }

    public synchronized void playWithInterrupt(String path, AudioPlayCompeletedCallback callback) {
        stopPlay();
        startPlay(path, callback);
    }

    public synchronized void stopPlay() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                LocalLog.w(TAG, "stop: " + e);
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void startPlay(String path, AudioPlayCompeletedCallback callback) {
        stopPlay();
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> {
                release(player);
                if (callback != null) {
                    callback.onAudioPlayCompeleted();
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                LocalLog.e(TAG, "play error " + what + "/" + extra + ": " + path);
                release(player);
                return true;
            });
            player.prepare();
            player.start();
            mPlayer = player;
        } catch (IOException | RuntimeException e) {
            LocalLog.e(TAG, "cannot play " + path + ": " + e);
            player.release();
        }
    }

    private synchronized void release(MediaPlayer player) {
        player.release();
        if (mPlayer == player) {
            mPlayer = null;
        }
    }
}
