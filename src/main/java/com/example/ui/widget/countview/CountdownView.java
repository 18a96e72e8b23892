package com.example.ui.widget.countview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.example.ui.R;

import unnamed.MobileNumberHelper;

/**
 * "Get code" text of the SMS code field: counts the seconds down after a code is sent for the
 * mobile number (not clickable meanwhile) and resumes a countdown already running for it.
 */
public class CountdownView extends AppCompatTextView {

    private String mMobile;
    private int mCount = -1;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            showCount(mCount - 1);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showCount(-1);
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    /** A code was just sent: record it for the number and count from the start. */
    public void startCountdown() {
        if (mMobile != null) {
            MobileNumberHelper.saveRecord(mMobile).commit();
        }
        showCount(MobileNumberHelper.COUNTDOWN_SECONDS);
    }

    /** Goes on with the countdown running for this number, if any. */
    public void setCurrentCount(String mobile) {
        mMobile = mobile;
        showCount(MobileNumberHelper.getRecordIndex(mobile));
    }

    private void showCount(int count) {
        removeCallbacks(mTick);
        mCount = count;
        if (count > 0) {
            setEnabled(false);
            setText(getContext().getString(R.string.ssound_txt_countdown_seconds, count));
            postDelayed(mTick, 1000);
        } else {
            setEnabled(true);
            setText(R.string.ssound_txt_countdown_get_code);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCount > 0) {
            showCount(mCount);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
