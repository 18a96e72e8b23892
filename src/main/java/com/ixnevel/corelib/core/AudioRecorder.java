/*
 * Plays audio through one shared MediaPlayer from GetInstance and reports events to every
 * registered AudioStateCallback. Starting resets the player and prepares it asynchronously; the
 * prepared listener then starts playback, or stops at once if a cancel arrived in the meantime.
 * For a list, the completion listener moves to the next entry and reports audioPlayComplete only
 * after the last one, and duration is reported only for single playback.
 */
package com.ixnevel.corelib.core;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioRecorder {

    private final static String TAG = "AudioRecord";

    //播放部分
    private MediaPlayer mPlayer = null;
    /**
     * Null for single-URL and raw playback, so the completion listener reports audioPlayComplete
     * right away.
     */
    private ArrayList<String> mPlayingList;
    private int mPlayListPos = 0;
    private static String mPlayingUrl = "";
    /**
     * Set by a stop request so a prepare still in flight ends in stop() rather than start(); stays
     * true until the prepared listener or the next start clears it.
     */
    private boolean mCancel = false;

    private static AudioRecorder sInstance;

    private List<AudioStateCallback> mCallBacks;


    private AudioRecorder() {

        mCallBacks = Collections.synchronizedList(new ArrayList<AudioStateCallback>());
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(player -> {
            // With three entries, finishing index 0 or 1 starts the next one; finishing index 2
            // reports completion.
            if (mPlayingList != null && mPlayListPos < mPlayingList.size() - 1) {
                mPlayListPos++;
                startPlaying(mPlayingList.get(mPlayListPos));
            } else {
                // Iterates a copy, so a callback that unregisters itself does not disturb the
                // loop.
                for (AudioStateCallback callback : new ArrayList<>(mCallBacks)) {
                    callback.audioPlayComplete();
                }
            }
        });
        mPlayer.setOnPreparedListener(player -> {
            try {
                // Duration, in milliseconds, is skipped for lists of two or more entries.
                if ((mPlayingList == null || mPlayingList.size() <= 1)) {
                    long duration = player.getDuration();
                    for (AudioStateCallback callback : new ArrayList<>(mCallBacks)) {
                        callback.audioUrlDuration(duration);
                    }
                }

                if (mCancel) {
                    //若播放器取消，则快速停止
                    mPlayer.stop();
                    mCancel = false;
                } else {
                    mPlayer.start();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            for (AudioStateCallback callback : new ArrayList<>(mCallBacks)) {
                callback.audioPlayError();
            }
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
    }

    public static AudioRecorder GetInstance() {
        if (sInstance == null) {
            sInstance = new AudioRecorder();
        }
        return sInstance;
    }

    public void register(AudioStateCallback callBack) {
        mCallBacks.add(callBack);
    }

    public void unregister(AudioStateCallback callback) {
        mCallBacks.remove(callback);
    }

    /**
     * Either branch drops any list in progress; start=false also flags the cancel before stopping.
     */
    public void onPlay(boolean start, String path) {
        mPlayingList = null;
        if (start) {
            mCancel = false;
            startPlaying(path);
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    public void onPlayRaw(int resId) {
        mPlayingList = null;
        mCancel = false;
        // Unlike startPlaying, a failure here is only logged and no audioPlayError is sent.
        Uri uri = Uri.parse("android.resource://" + MobileUtil.getPackageName() + "/" + resId);

        try {
            mPlayer.reset();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(BuildConfigs.getInstance().getApplication(), uri);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }


    /**
     * With start true the list must not be empty, since get(0) throws; playback begins at index 0.
     */
    public void onPlayList(boolean start, ArrayList<String> playList) {
        mPlayingList = playList;
        mPlayListPos = 0;
        if (start) {
            mCancel = false;
            startPlaying(playList.get(0));
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    public boolean isPlaying() {
        if (null == mPlayer) {
            return false;
        }
        if (mPlayer.isPlaying()) {
            return true;
        } else {
            return false;
        }
    }

    private void startPlaying(String url) {
        // Returns with no callback and leaves the player as it is.
        if (url == null || url.equals("")) {
            return;
        }
        try {
            mPlayingUrl = url;
            // reset() puts the reused player back in the idle state that setDataSource requires.
            mPlayer.reset();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(mPlayingUrl);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
            for (AudioStateCallback callback : new ArrayList<>(mCallBacks)) {
                callback.audioPlayError();
            }
        }
    }

    private void stopPlaying() {
        try {
            if (mPlayer != null)
                mPlayer.stop();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void pausePlaying() {
        try {
            if (mPlayer != null)
                mPlayer.pause();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void startContinuePlaying() {
        try {
            if (mPlayer != null)
                mPlayer.start();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    /**
     * Position in milliseconds.
     */
    public void seekTo(int x) {
        try {
            if (mPlayer != null)
                mPlayer.seekTo(x);
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }
}
