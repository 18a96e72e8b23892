/*
 * Plays audio through one process-wide IjkMediaPlayer, either a single URL or a list of URLs
 * played back to back, and reports duration, completion and errors to one registered
 * AudioStateCallback. onPlay and onPlayList set the mode and the cancel flag, then startPlaying
 * resets the player, sets the source and prepares asynchronously. The prepared listener then
 * starts playback, or stops it if a stop arrived while preparing. The completion listener either
 * moves to the next list item or reports the end. The listeners are attached once in the
 * constructor and reused for every item.
 */
package com.ixnevel.mockexam.core;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import unnamed.TLogHelper;

public class IJKAudioRecorder {

    private final static String TAG = "AudioRecord";
    private IjkMediaPlayer mPlayer = null;
    private String mPlayingUrl = "";
    /**
     * Position in mPlayingList of the item now playing; onPlayList sets it to 0 and the completion
     * listener advances it.
     */
    private int mCurrentPlayIndex = 0;
    /**
     * Set when a stop is requested so that a prepare still in flight does not start playback; the
     * prepared listener clears it after honouring it, and a play request clears it too.
     */
    private boolean mCancel = false;


    /**
     * mPlayingList : 如果不为空，并且不为空列表，意味着当前听录音播报播放处于这种模式
     */
    private ArrayList<String> mPlayingList;

    /**
     * 使用单例模式 {
     */
    private static IJKAudioRecorder ijkAudioRecorder;


    private AudioStateCallback mCallBacks;

    /**
     * The second null check inside the lock keeps two threads that both passed the first check
     * from each creating a player.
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

    private IJKAudioRecorder() {
        mPlayer = new IjkMediaPlayer();
        mPlayer.setAudioStreamType(3);
        setListener();

    }

    /**
     * Only one callback is held; a later regist replaces the earlier one, and events raised while
     * none is registered are dropped.
     */
    public void regist(AudioStateCallback callBacks) {
        mCallBacks = callBacks;

    }

    public void unregist() {
        mCallBacks = null;
    }

    /**
     * } 单例模式结束
     */


    private void setListener() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.setOnCompletionListener((mp) -> {
            // With three URLs, completion at index 0 and 1 starts the next item, while completion
            // at index 2 (size - 1) reports audioPlayComplete, so a list reports completion once.
            if (mPlayingList != null && mCurrentPlayIndex < mPlayingList.size() - 1) {
                mCurrentPlayIndex++;
                startPlaying(mPlayingList.get(mCurrentPlayIndex));
            } else {
                if (mCallBacks != null) {
                    mCallBacks.audioPlayComplete();
                }
            }
        });

        mPlayer.setOnPreparedListener(mp -> {
            try {
                // Duration is reported in single mode or for a one-item list; for lists of two or
                // more, no item's duration is reported.
                if (mPlayingList == null || mPlayingList.size() <= 1) {
                    long duration = mp.getDuration();
                    if (mCallBacks != null) {
                        mCallBacks.audioUrlDuration(duration);
                    }
                }

                // A stop requested during preparation is applied here, and the flag is reset so
                // the next prepared item plays.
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

        mPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mCallBacks != null) {
                mCallBacks.audioPlayError();
            }
            // Returning true marks the error as handled, so the player does not also call the
            // completion listener.
            return true;
        });
    }

    public void onPlay(boolean isPlaying, String itemId) {
        TLogHelper.warn("torment-22", "onPlay start: " + isPlaying + "  url: " + itemId);
        TLogHelper.warn("torment-22", "onPlay start: " + isPlaying + "  url: " + itemId);
        // Clearing the list puts the completion listener in single mode, so it reports completion
        // instead of advancing.
        mPlayingList = null;
        if (isPlaying) {
            mCancel = false;
            startPlaying(itemId);
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    /**
     * 播放列表
     */
    public void onPlayList(boolean isPlaying, ArrayList<String> playUrlArray) {
        // The caller's list is kept as is, not copied. An empty list makes get(0) throw when
        // isPlaying is true.
        mPlayingList = playUrlArray;
        mCurrentPlayIndex = 0;
        if (isPlaying) {
            mCancel = false;
            startPlaying(playUrlArray.get(0));
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * 播放音频文件
     */
    private void startPlaying(String url) {
        // A null or empty URL is skipped with no callback; in list mode this halts the sequence
        // and no completion is reported.
        if (url == null || url.equals("")) {
            return;
        }
        try {
            mPlayingUrl = url;
            // reset returns the player to idle, so setDataSource is legal whether the previous
            // item ended, stopped or failed.
            mPlayer.reset();
            mPlayer.setDataSource(mPlayingUrl);
            // Playback begins later in the prepared listener, not here.
            mPlayer._prepareAsync();
        } catch (Exception e) {
            // Failures are logged and reported through the error callback.
            LogUtils.error("startPlaying() failed");
            if (mCallBacks != null) {
                mCallBacks.audioPlayError();
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopPlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
            }
        } catch (Exception e) {
            LogUtils.error("stopPlaying() failed");
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.pause();
            }
        } catch (Exception e) {
            LogUtils.error("pausePlaying() failed");
        }
    }

    /**
     * Reports completion as if playback had ended, even partway through a list.
     */
    public void stopWithEndCallBack() {
        try {
            stopPlaying();
            if (mCallBacks != null) {
                mCallBacks.audioPlayComplete();
            }
        } catch (Exception e) {
            LogUtils.error("pausePlaying() failed");
        }
    }

    /**
     * 继续播放
     */
    public void startContinuePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.start();
            }
        } catch (Exception e) {
            LogUtils.error("startContinuePlaying() failed");
        }
    }

    /**
     * 拖动播放进度
     */
    public void seekTo(long time) {
        try {
            if (mPlayer != null) {
                mPlayer.seekTo(time);
            }
        } catch (Exception e) {
            LogUtils.error("seekTo() failed");
        }
    }


    /**
     * 释放播放器
     */
    public void release() {
        // Once the player is nulled, isPlaying returns false and stop, pause, resume and seek do
        // nothing; getInstance keeps returning this instance without a player.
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
     * Callers that reset or release the returned player change its state without updating this
     * class's fields.
     */
    public IjkMediaPlayer getMediaPlayer() {
        return mPlayer;
    }
}
