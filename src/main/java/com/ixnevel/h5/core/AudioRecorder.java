/*
 * Keeps a lazily created singleton that wraps one MediaPlayer and plays single audio URLs, ordered
 * URL lists and raw resources, reporting to registered AudioStateCallback listeners. Every start
 * resets the player and prepares asynchronously. When preparation finishes, the player reports the
 * duration and starts, unless a cancel arrived in the meantime. On completion it advances through
 * the list and fires audioPlayComplete only after the last item. Listeners are called over a
 * snapshot copy, so they can register or unregister during dispatch.
 */
package com.ixnevel.h5.core;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 录音处理
 */

public class AudioRecorder {

    /**
     * Last URL handed to setDataSource; it is static and only written, never read, within this
     * class.
     */
    private static String mPlayingUrl = "";

    private MediaPlayer mPlayer = null;

    private List<AudioStateCallback> mCallBacks = Collections.synchronizedList(new ArrayList<AudioStateCallback>());

    private static AudioRecorder sInstance;

    /**
     * Set when a stop is requested, so that a prepare still in flight stops the player instead of
     * starting it; it is cleared after that stop.
     */
    private boolean mCancel = false;

    private final static String TAG = "AudioRecord";
    private ArrayList<String> mPlayingList;
    private int mPlayListPos = 0;

    /**
     * Creates the instance on the first call, with no locking.
     */
    public static AudioRecorder GetInstance() {
        if (sInstance == null) {
            sInstance = new AudioRecorder();
        }
        return sInstance;
    }

    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    private AudioRecorder() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener((mp) -> {
            try {
                // Duration is reported only for a single URL or a one-item list, so multi-item
                // lists produce no per-track durations.
                if (mPlayingList == null || mPlayingList.size() <= 1) {
                    long duration = mp.getDuration();// 播放时长
                    for (AudioStateCallback cb : new ArrayList<>(mCallBacks)) {
                        cb.audioUrlDuration(duration);
                    }
                }

                if (mCancel) {
                    mPlayer.stop();
                    mCancel = false;
                } else {
                    mPlayer.start();
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        });
        mPlayer.setOnCompletionListener((mp) -> {
            // With three URLs the positions run 0, 1 and 2. After item 2 finishes, 2 < 2 is false,
            // so the listeners get audioPlayComplete.
            if (mPlayingList != null && mPlayListPos < mPlayingList.size() - 1) {
                startPlaying(mPlayingList.get(++mPlayListPos));
            } else {
                for (AudioStateCallback cb : new ArrayList<>(mCallBacks)) {
                    cb.audioPlayComplete();
                }
            }
        });

        mPlayer.setOnErrorListener((mp, what, extra) -> {
            for (AudioStateCallback cb : new ArrayList<>(mCallBacks)) {
                cb.audioPlayError();
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        });
    }

    public void register(AudioStateCallback cb) {
        mCallBacks.add(cb);
    }

    public void unregister(AudioStateCallback cb) {
        mCallBacks.remove(cb);
    }

    /**
     * Clears any list first, so that finishing this single URL does not advance an older playlist.
     */
    public void onPlay(boolean start, String audioUrl) {
        mPlayingList = null;
        if (start) {
            mCancel = false;
            startPlaying(audioUrl);
        } else {
            mCancel = true;
            stopPlaying();
        }
    }
    /**
     * Starting always begins at index 0; an empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public void onPlayList(boolean start, ArrayList<String> audioUrls) {
        mPlayingList = audioUrls;
        mPlayListPos = 0;
        if (start) {
            mCancel = false;
            startPlaying(audioUrls.get(0));
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    /**
     * A null or empty URL returns with no callback at all. A failure in setup is reported to every
     * listener as audioPlayError.
     */
    private void startPlaying(String audioUrl) {
        if (audioUrl == null || audioUrl.equals("")) {
            return;
        }

        try {
            mPlayingUrl = audioUrl;
            mPlayer.reset();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(mPlayingUrl);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
            for (AudioStateCallback cb : new ArrayList<>(mCallBacks)) {
                cb.audioPlayError();
            }
        }
    }

    public void startContinuePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.start();
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void seekTo(int milliSecond) {
        try {
            if (mPlayer != null) {
                mPlayer.seekTo(milliSecond);
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void pausePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.pause();
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    private void stopPlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public boolean isPlaying() {
        if (mPlayer == null) {
            return false;
        }
        if (mPlayer.isPlaying()) {
            return true;
        }
        return false;

    }

    //播放raw文件
    public void onPlayRaw(int resId) {

        // Builds an android.resource URI from the package name and the raw resource id. Unlike
        // startPlaying, failures here are only logged and no listener hears of them.
        String path = "android.resource://" + MobileUtil.getPackageName() + "/" + resId;
        Uri soundUri = Uri.parse(path);
        mPlayingList = null;
        mCancel = false;
        try {
            mPlayer.reset();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(BuildConfigs.getInstance().getApplication(), soundUri);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

}
