/*
 * Drives a countdown label on a TextView: while the timer runs the view is disabled and shows the
 * whole seconds left, and when it ends it shows a string resource again and is re-enabled. Unless
 * both durations are passed, the countdown lasts 60 s with one tick per second.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ixnevel.corelib.R;

/**
 * 获取验证码时的倒计时
 */

public class CountsDownTimer extends CountDownTimer {

    /**
     * 默认验证码有效期限60s
     */
    private static final int TIME_COUNT = 60000;
    private TextView btn;
    /**
     * Passed to setText(int), so it must be a string resource id.
     */
    private int endStrRid;
    private int normalColor, timingColor;
    private Activity mActivity;

    public CountsDownTimer(long millisInFuture, long countDownInterval, TextView btn, int endStrRid) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.endStrRid = endStrRid;
    }

    public CountsDownTimer(TextView btn, int endStrRid) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        this.endStrRid = endStrRid;
    }

    public CountsDownTimer(TextView btn) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        this.endStrRid = R.string.ssound_txt_getMsgCode_validate;
    }

    /**
     * Chains to the one-argument constructor, so it gets the default 60 s and end string; the
     * colors apply only because mActivity is then non-null.
     */
    public CountsDownTimer(Activity activity, TextView btn, int normalColor, int timingColor) {
        this(btn);
        this.normalColor = normalColor;
        this.timingColor = timingColor;
        mActivity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The button is updated unless the given Activity is finishing. The colors are only
        // applied when an Activity was given.
        if (mActivity == null || !mActivity.isFinishing()) {
            btn.setEnabled(false);
            if (mActivity != null) btn.setTextColor(timingColor);
            // Integer division truncates, so 59,400 ms left shows "59s".
            btn.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onFinish() {
        if (mActivity == null || !mActivity.isFinishing()) {
            if (mActivity != null) btn.setTextColor(normalColor);
            btn.setText(endStrRid);
            btn.setEnabled(true);
        }
    }

}
