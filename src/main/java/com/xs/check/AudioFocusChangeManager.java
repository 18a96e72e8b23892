/*
 * Keeps one app-wide instance that watches audio focus, whether any activity is visible, and the
 * phone call state, and passes each change to a single registered IAudioChangeListener as an int
 * event code. init must run first; it builds the instance, requests audio focus, and registers the
 * lifecycle callbacks and the phone listener on the main thread. Foreground is reported as -1.
 * Going to background, or staying paused for 1000 ms, is reported as 80001. A ringing call, an
 * off-hook call, or any focus change other than a gain is reported as 80003.
 */
package com.xs.check;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xs.utils.LocalLog;

public class AudioFocusChangeManager {

    private static final String TAG = "AudioFocusChangeManager";
    /**
     * Set only by init; each init call builds and stores a fresh instance.
     */
    private static AudioFocusChangeManager INSTANCE;
    private Context context;
    private AudioManager mAudioManager;
    private TelephonyManager mTelephonyManager;
    private String packName;
    private AudioFocusListener afListener;

    /** 铃声来电 默认1*/
    public final static int INCOMING_RINGTONE = 1;
    /** 网络来电 默认2  */
    public final static int INCOMING = 2;
    /** voip来电*/
    public final static int VOIP = 3;

    /**
     * Bound to the main looper, so posted setup, the delayed window check and its cancellations
     * all run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());



    /**
     * Holds at most one listener; while null, every event is only logged and dropped.
     */
    private IAudioChangeListener mAudioChangeListener;


    /**
     * Setup runs here when already on the main thread; otherwise it is posted, and mAudioManager
     * and mTelephonyManager stay null until the main loop runs that post.
     */
    private AudioFocusChangeManager(final Application context) {
        this.context = context.getApplicationContext();
        packName = context.getPackageName();
        afListener  = new AudioFocusListener();

        Log.i(TAG, "context   " + context + "    " + packName);

        if (Looper.getMainLooper() == Looper.myLooper()) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested only here, with AUDIOFOCUS_GAIN, so that later focus losses reach
            // afListener.
            mAudioManager.requestAudioFocus(afListener, AudioManager.STREAM_SYSTEM, AudioManager.AUDIOFOCUS_GAIN);
            context.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mTelephonyManager.listen(new AudioPhoneListener(), PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    mAudioManager.requestAudioFocus(afListener, AudioManager.STREAM_SYSTEM, AudioManager.AUDIOFOCUS_GAIN);
                    context.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
                    mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    mTelephonyManager.listen(new AudioPhoneListener(), PhoneStateListener.LISTEN_CALL_STATE);
                }
            });
        }
    }


    /** 初始化，最好是在Application 中初始化  */
    public static void init(Application context) {
        INSTANCE = new AudioFocusChangeManager(context);
    }

    public static void init(Application context, int packMode) {

    }

    /**
     * Returns null before init; the exception is thrown and caught only to print a stack trace, so
     * callers must check for null.
     */
    public static AudioFocusChangeManager getInstance() {
        if (INSTANCE == null) {
            try {
                throw new Exception("请在Application 中初始化");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return INSTANCE;
    }

    private boolean isInBackGround  = false;

    /** 当前是否在后台 */
    public boolean getInBackGround() {
        return isInBackGround;
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Counts started minus stopped activities. For example, A starts (1), B starts (2), A
        // stops (1) and nothing is sent; B stops (0) and background is reported.
        private int activityStartCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            // Only the 0-to-1 step reports foreground, so switching between the app's own
            // activities sends nothing.
            if (activityStartCount == 1) {
                LocalLog.i(TAG, " is ForeGround ");
                isInBackGround = false;
                if (mAudioChangeListener != null) {
                    mAudioChangeListener.onInBackGround(-1);
                }
            }
        }

        @Override
        public void onActivityResumed(final Activity activity) {
            if (mAudioChangeListener != null) {
                LocalLog.i(TAG, "in  resume  " + activity);
                // Cancels the check posted by onActivityPaused, so a pause followed by a resume
                // within 1000 ms reports nothing.
                mHandler.removeCallbacks(transparentWindowCheck);
            }
        }

        @Override
        public void onActivityPaused(final Activity activity) {
            if (mAudioChangeListener != null) {
                LocalLog.i(TAG, " in pause  " + activity);
                // If neither a resume nor a stop comes within 1000 ms, transparentWindowCheck
                // reports 80001, for example when a window covers the activity without stopping
                // it.
                mHandler.postDelayed(transparentWindowCheck, 1000);

            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Cancelled before the count drops, so a stopped activity is reported through the
            // count path (80001 only when the count reaches 0), not by the timer.
            mHandler.removeCallbacks(transparentWindowCheck);
            activityStartCount--;
            if (activityStartCount == 0) {
                isInBackGround = true;
                LocalLog.i(TAG, "isBackGround ");
                if (mAudioChangeListener != null) {
                    mAudioChangeListener.onInBackGround(80001);
                }
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    //    监听电话事件
    class AudioPhoneListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            LocalLog.i(TAG, "state   " + state);

            // IDLE only logs; RINGING and OFFHOOK send the same 80003, so the listener cannot tell
            // them apart.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://空闲状态
                    try {
                        LocalLog.i(TAG, "空闲状态");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING://铃声响起状态
                    try {
                        LocalLog.i(TAG, "铃响状态");
                        if (mAudioChangeListener != null) {
                            mAudioChangeListener.onInComingRingtone(80003);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://来电接通,或者主动呼出 状态
                    try {
                        LocalLog.i(TAG, "通话状态");
                        if (mAudioChangeListener != null) {
                            mAudioChangeListener.onInComingRingtone(80003);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener. It does not request audio focus again.
     */
    public void registerAudioChangeListener(IAudioChangeListener listener) {
        this.mAudioChangeListener = listener;

    }

    /**
     * Abandons the focus taken in the constructor and cancels any pending window check; the
     * lifecycle callbacks and the phone listener stay registered.
     */
    public void unregisterAudioChangeListener() {
        mAudioManager.abandonAudioFocus(afListener);
        mHandler.removeCallbacks(transparentWindowCheck);
        mAudioChangeListener = null;
    }


    //音频焦点变化
    class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.i(TAG, "focusManager  " + focusChange);
            // Loss, transient loss and can-duck changes are all reported as 80003, the same code
            // as a call.
            if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                if (mAudioChangeListener != null) {
                    mAudioChangeListener.onInComingRingtone(80003);
                }
            }
        }
    }

    /**
     * Runs 1000 ms after a pause unless a resume, a stop or an unregister removes it first.
     */
    private Runnable transparentWindowCheck = new Runnable() {
        @Override
        public void run() {
            LocalLog.i(TAG, "在答题过程中，有检测到超过3s 的窗口遮挡时间");

            if (mAudioChangeListener != null) {
                mAudioChangeListener.onInBackGround(80001);
            }
        }
    };


    /**
     * Receives the int event codes described for this manager.
     */
    public interface IAudioChangeListener {
        /** 前后台切换 */
        void onInBackGround(int event);

        /** 是否是电话来电（网络电话 ，正常来电） */
        void onInComingRingtone(int event);

    }
}
