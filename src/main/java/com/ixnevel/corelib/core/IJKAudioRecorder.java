/*
 * Plays audio through one shared IjkMediaPlayer, either a single file or URL, or a list played one
 * item after another. It reports duration, completion and errors to a single registered
 * AudioStateCallback. Every start goes through startPlaying, which resets the player, applies the
 * current speed and prepares asynchronously. The prepared listener then starts playback unless a
 * stop was requested in the meantime, and the completion listener either moves to the next list
 * item or reports completion. The list, index, cancel flag and speed all live in the singleton, so
 * each new onPlay or onPlayList call replaces the earlier playback state.
 */
package com.ixnevel.corelib.core;

import android.media.AudioManager;
import android.util.Log;

import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKAudioRecorder {
    private static final String TAG = "AudioRecord";

    private AudioStateCallback mCallBacks;

    /**
     * Created once in the constructor and not recreated after release. From then on, startPlaying
     * fails inside its try and reports audioPlayError, and the other controls do nothing.
     */
    private IjkMediaPlayer mPlayer = null;

    private String mPlayingUrl = "";

    /**
     * Null while a single item plays. When set, the completion listener walks through it using
     * mCurrentPlayIndex.
     */
    private ArrayList<String> mPlayingList;

    private int mCurrentPlayIndex = 0;

    private static IJKAudioRecorder ijkAudioRecorder;

    // 是否取消播放
    private boolean mCancel = false;

    /**
     * Applied only when startPlaying runs, so a change affects the next item and not the one
     * already playing. It goes back to 1.0 after the last item completes.
     */
    private float mSpeed = 1.0f;

    private IJKAudioRecorder() {
        mPlayer = new IjkMediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        setListener();
    }

    /**
     * Creates the shared instance, and with it the player, on the first call.
     */
    public static IJKAudioRecorder getInstance() {
        if (ijkAudioRecorder == null) {
            synchronized (IJKAudioRecorder.class) {
                if (ijkAudioRecorder == null) {
                    ijkAudioRecorder = new IJKAudioRecorder();
                }
            }
        }

        return ijkAudioRecorder;
    }

    private void setListener() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.setOnCompletionListener(iMediaPlayer -> {
            // Advances while the index is before the last item. For a list of three, the
            // completions at index 0 and 1 start items 1 and 2, and the completion at index 2
            // reports audioPlayComplete.
            if (mPlayingList != null && mCurrentPlayIndex < mPlayingList.size() - 1) {
                String url = mPlayingList.get(++mCurrentPlayIndex);
                startPlaying(url);
            } else {
                if (mCallBacks != null) {
                    mCallBacks.audioPlayComplete();
                }
                mSpeed = 1.0f;
            }
        });

        mPlayer.setOnPreparedListener(iMediaPlayer -> {
            //准备好了，开始播放
            try {
                // Duration is reported only for a single item or a one-item list, never for each
                // item of a longer list.
                if (mPlayingList == null || mPlayingList.size() <= 1) {
                    long duration = iMediaPlayer.getDuration();
                    if (mCallBacks != null) {
                        mCallBacks.audioUrlDuration(duration);
                    }
                }
                // A stop requested while the player was preparing has set mCancel, so playback is
                // stopped here instead of started, and the flag is cleared for the next start.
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

        mPlayer.setOnErrorListener((iMediaPlayer, i, i1) -> {
            if (mCallBacks != null) {
                mCallBacks.audioPlayError();
            }
            // Returning true marks the error as handled by this listener.
            return true;
        });
    }

    public void regist(AudioStateCallback callback) {
        mCallBacks = callback;
    }

    public void unregist() {
        mCallBacks = null;
    }

    public void setSpeed(float speed) {
        this.mSpeed = speed;
    }

    public boolean isPlaying() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            return true;
        }
        return false;
    }

    /**
     * With isChecked true, mFilePath starts as a single item; with false, playback stops. In both
     * cases any list from onPlayList is dropped.
     */
    public void onPlay(boolean isChecked, String mFilePath) {
        this.mPlayingList = null;
        Log.w("torment-22", "onPlay start: " + isChecked + "  url: " + mFilePath);
        if (isChecked) {
            mCancel = false;
            startPlaying(mFilePath);
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    /**
     * Starts at index 0. When isChecked is true, the list must be non-null and non-empty, because
     * get(0) is neither guarded nor caught.
     */
    public void onPlayList(boolean isChecked, ArrayList<String> mFilePathList) {
        this.mPlayingList = mFilePathList;
        this.mCurrentPlayIndex = 0;
        if (isChecked) {
            mCancel = false;
            startPlaying(mFilePathList.get(0));
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    private void startPlaying(String filePath) {
        // A null or empty path is ignored with no callback, so a list that reaches such an item
        // stops there without a completion report.
        if (filePath == null || filePath.equals("")) {
            return;
        }
        try {
            mPlayingUrl = filePath;
            mPlayer.reset();
            Log.i("CDLog", "播放速率 ：" + mSpeed + "x");
            // Soundtouch is switched on only at exactly 1.5x; every other speed, such as 1.25 or
            // 2.0, plays with it off.
            if (mSpeed == 1.5f) {
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
            } else {
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0);
            }
            mPlayer.setSpeed(mSpeed);
            mPlayer.setDataSource(mPlayingUrl);
            // Preparation runs asynchronously, and playback begins in the prepared listener.
            mPlayer._prepareAsync();

        } catch (Exception e) {
            // Failures are logged and reported through the error callback.
            LogUtils.error("startPlaying() failed");
            if (mCallBacks != null) {
                mCallBacks.audioPlayError();
            }
        }
    }

    private void stopPlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
            }

        } catch (Exception e) {
            LogUtils.error("stopPlaying() failed");
        }
    }

    public void pausePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.pause();
            }
        } catch (Exception e) {
            LogUtils.error("pausePlaying() failed");
        }
    }

    public void startContinuePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.start();
            }
        } catch (Exception e) {
            LogUtils.error("startContinuePlaying() failed");
        }
    }

    public void seekTo(long position) {
        try {
            if (mPlayer != null) {
                mPlayer.seekTo(position);
            }
        } catch (Exception e) {
            LogUtils.error("seekTo() failed");
        }
    }

    /**
     * The singleton itself is kept, so getInstance afterwards returns this same instance with no
     * player.
     */
    public void release() {
        try {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }

        } catch (Exception e) {
            LogUtils.error("release() failed");
        }
    }

    /**
     * Returns null after release.
     */
    public IjkMediaPlayer getMediaPlayer(){
        return mPlayer;
    }
}
