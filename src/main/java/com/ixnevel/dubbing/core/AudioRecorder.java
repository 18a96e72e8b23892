/*
 * Singleton around one MediaPlayer that plays either a single URL or a list of URLs in order, and
 * reports duration, completion and errors to registered AudioStateCallback listeners. Every start
 * goes through startPlaying, which resets the player and prepares asynchronously. The prepared
 * listener then starts playback, unless a stop request has set mCancel in the meantime. The
 * completion listener moves through mPlayingList and notifies listeners only after the last entry,
 * and onPlay and onPlayList each overwrite the list state the other set.
 */
package com.ixnevel.dubbing.core;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioRecorder {

    private static final String TAG = "AudioRecord";

    /**
     * Created on the first GetInstance call and reused after that.
     */
    private static AudioRecorder sInstance;

    private MediaPlayer mPlayer = null;
    private static String mPlayingUrl = "";

    private ArrayList<String> mPlayingList;
    private int mPlayListPos = 0;
    /**
     * Set by a stop request; if an async prepare finishes afterwards, the prepared listener stops
     * the player instead of starting it and clears the flag.
     */
    private boolean mCancel = false;

    private List<AudioStateCallback> mCallBacks = new ArrayList<>();

    private AudioRecorder() {
        mPlayer = new MediaPlayer();

        mPlayer.setOnCompletionListener(mp -> {
            // Moves to the next entry while one exists; with 3 URLs, completing entries 0 and 1
            // starts entries 1 and 2, and completing entry 2 notifies listeners.
            if (mPlayingList != null && mPlayListPos < mPlayingList.size() - 1) {
                startPlaying(mPlayingList.get(++mPlayListPos));
            } else {
                for (AudioStateCallback callBack : mCallBacks) {
                    callBack.audioPlayComplete();
                }
            }
        });

        mPlayer.setOnPreparedListener(mp -> {
            try {
                // Duration is reported only for a single URL or a list of at most one entry;
                // longer lists report no duration.
                if (mPlayingList == null || mPlayingList.size() <= 1) {
                    long duration = mp.getDuration();
                    for (AudioStateCallback callBack : mCallBacks) {
                        callBack.audioUrlDuration(duration);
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

        mPlayer.setOnErrorListener((mp, what, extra) -> {
            for (AudioStateCallback callBack : mCallBacks) {
                callBack.audioPlayError();
            }
            // Returning true marks the error as handled, so MediaPlayer does not also fire the
            // completion listener.
            return true;
        });
    }


    public void regist(AudioStateCallback callback) {
        mCallBacks.add(callback);
    }

    public void unregist(AudioStateCallback callback) {
        mCallBacks.remove(callback);
    }

    public static AudioRecorder GetInstance() {
        if (sInstance == null) {
            sInstance = new AudioRecorder();
        }
        return sInstance;
    }

    public void onPlay(boolean start, String url) {
        // With the list cleared, completion notifies listeners instead of advancing.
        mPlayingList = null;
        if (start) {
            mCancel = false;
            startPlaying(url);
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    public void onPlayList(boolean start, ArrayList<String> playingList) {
        mPlayingList = playingList;
        mPlayListPos = 0;
        if (start) {
            mCancel = false;
            // playingList needs at least one entry; an empty list throws from get(0).
            startPlaying(playingList.get(0));
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    public boolean isPlaying(){
        if(mPlayer == null){
            return  false;
        }else if (mPlayer.isPlaying()){
            return  true;
        }else{
            return false;
        }
    }

    private void startPlaying(String url) {
        // A null or empty URL returns silently, without an error callback.
        if (url == null || url.equals("")) {
            return;
        }
        try {
            mPlayingUrl = url;
            // reset puts the player back in the idle state from any state, which setDataSource
            // requires.
            mPlayer.reset();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(mPlayingUrl);
            // Returns at once; playback begins later in the prepared listener.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
            for (AudioStateCallback callBack : mCallBacks) {
                callBack.audioPlayError();
            }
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

    public void pausePlaying() {
        try {
            if (mPlayer != null){
                mPlayer.pause();
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void startContinuePlaying() {
        try {
            if (mPlayer != null){
                mPlayer.start();
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void  seekTo(int seek) {
        try {
            if (mPlayer != null){
                mPlayer.seekTo(seek);
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }
}
