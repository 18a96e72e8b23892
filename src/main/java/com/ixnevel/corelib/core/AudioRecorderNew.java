/*
 * Plays local audio files through a SoundPool limited to one stream, reporting to a single
 * AudioStateCallback. startPlaying unloads the previous sound and loads the new file; when loading
 * finishes, the listener reads the file's duration with a short-lived MediaPlayer unless a longer
 * list is set, then plays the sound once, or stops the stream if a cancel was requested. mSoundID
 * and mStreamID hold the latest loaded sound and playing stream, and pause, resume and stop act on
 * mStreamID.
 */
package com.ixnevel.corelib.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;

import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;

public class AudioRecorderNew {

    private final static String TAG = "AudioRecord";

    private String mCurrentPath;

    //播放部分
    private SoundPool mSoundPool = null;
    /**
     * Id returned by the latest load; the load-complete listener plays this id and the next
     * startPlaying unloads it.
     */
    private int mSoundID;
    /**
     * Id from the last play call; SoundPool returns 0 when play fails.
     */
    private int mStreamID;
    private int mCurrentDuration;
    private FileDescriptor mPlayFile;

    private Context mContext;
    private AudioStateCallback mCallBacks;
    private ArrayList<String> mPlayingList;
    private String mPlayingUrl = "";
    private int mPlayList_Pos = 0;
    private boolean mCancel = false;


    public AudioRecorderNew(Context context) {
        mContext = context;
        // One stream at most, so only one sound plays at a time; the last argument is the
        // sample-rate converter quality.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        mSoundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
            Log.w("AudioTrace8","setOnPreparedListener");
            try {

                // SoundPool exposes no duration, so mPlayingUrl is opened in a throwaway
                // MediaPlayer to read it. mPlayingUrl is set by startPlaying.
                if ((mPlayingList == null || mPlayingList.size() <= 1)) {
                    MediaPlayer mediaPlayer = MediaPlayer.create(mContext, Uri.fromFile(new File(mPlayingUrl)));
                    // MediaPlayer.create returns null when the file cannot be opened, in which
                    // case no duration is stored or reported.
                    if (mediaPlayer != null) {
                        int mDuration = mediaPlayer.getDuration();
                        mediaPlayer.release();
                        //存储时长信息
                        mCurrentDuration = mDuration;
                        if(null != mCallBacks){
                            mCallBacks.audioUrlDuration(mDuration);
                        }
                    }
                }

                if (mCancel) {
                    //若播放器取消，则快速停止
                    Log.w("AudioTrace8","OnPrepared stop");
                    mSoundPool.stop(mStreamID);
                    mCancel = false;
                } else {
                    Log.w("AudioTrace8","OnPrepared start");
                    // Full volume on both channels, priority 1, no looping, normal rate.
                    mStreamID = mSoundPool.play(mSoundID, 1.0f, 1.0f, 1, 0, 1.0f);
                    Log.w("AudioTrace7","mStreamID: "+mStreamID);
                }
            } catch (IllegalStateException e) {
                Log.w("AudioTrace8","OnPrepared IllegalStateException");
                e.printStackTrace();
            }
        });
    }


    public void regist(AudioStateCallback callBack) {
        // Holds one callback only; a second call replaces the first.
        mCallBacks = callBack;
    }

    public void unregist(AudioStateCallback callback) {
        // Clears whichever callback is held, whatever is passed in.
        this.mCallBacks = null;
    }

    public void onPlaySync(boolean start, String path) {
        mCurrentPath = path;
        mPlayingList = null;
        if (start) {
            mCancel = false;
            startPlaying(path);
            Log.w("AudioTrace9","startPlaying: "+path);
        } else {
            mCancel = true;
            stopPlaying();
            Log.w("AudioTrace9","stopPlaying: "+path);
        }
    }


    public void onPlayList(boolean start, ArrayList<String> playList) {
        mPlayingList = playList;
        mPlayList_Pos = 0;
        if (start) {
            mCancel = false;
            // With start true the list must not be empty, since get(0) throws.
            startPlaying(playList.get(0));
        } else {
            mCancel = true;
            stopPlaying();
        }
    }


    private void startPlaying(String url) {
        startPlaying(false,url);
    }


    // isLoadSound 参数目前未使用
    private void startPlaying(boolean isLoadSound, String url) {
        if (url == null || url.equals("")) {
            return;
        }
        try {
            mPlayingUrl = url;


            // mSoundID still holds the previous sound's id here, so it is freed before the new
            // load.
            mSoundPool.unload(mSoundID);
            // load reads from a file path and returns at once; playback waits for the
            // load-complete listener.
            mSoundID = mSoundPool.load(url, 1);
            Log.w("AudioTrace7","mSoundID: "+mSoundID);
        } catch (Exception e) {
            // Failures are only logged; the callback hears nothing.
            LogUtils.error("prepare() failed");
        }
    }

    private void stopPlaying() {
        try {
            if (mSoundPool != null)
                mSoundPool.stop(mStreamID);
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void pausePlaying() {
        try {
            if (mSoundPool != null)
                mSoundPool.pause(mStreamID);
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    /**
     * Resumes the stream paused by pausePlaying, keeping the same stream ID.
     */
    public void startContinuePlaying() {
        try {
            if (mSoundPool != null)
                mSoundPool.resume(mStreamID);
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public SoundPool getMediaPlayer() {
        return mSoundPool;
    }

}
