/*
 * Fade-in countdown screen that counts down to one and then reports back to the screen that
 * started it. start() opens it for a result with request code 100. onInitView schedules the first
 * tick one second later. Each tick of the Handler callback reads the number shown in the TextView,
 * shows one less, and schedules another tick, until the shown value is 1. At that point the
 * callback sets result 200 and finishes with the same fade. The back key is ignored throughout.
 */
package com.galnerex.interactive.ui.interactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.XSCountDownPresenter;
import com.galnerex.interactive.ui.view.XSCountDownUIOption;

import unnamed.StatusBarUtils;

/**
 * description: 倒计时Activity
 *
 */
public class CountDownActivity extends XSBaseActivity<XSCountDownPresenter>
        implements XSCountDownUIOption{

    private TextView timerTv;
    private RelativeLayout timerRl;

    /**
     * Launches for a result with request code 100 and fade animations; the caller gets result code
     * 200 only when the countdown runs to its end.
     */
    public static void start(Activity mContext) {
        Intent intent = new Intent(mContext, CountDownActivity.class);
        mContext.startActivityForResult(intent, 100);
        mContext.overridePendingTransition(R.anim.ssound_anim_alpha_show, R.anim.ssound_anim_alpha_hide);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_count_down;
    }

    @Override
    public XSCountDownPresenter getPresenter() {
        return new XSCountDownPresenter();
    }


    @Override
    public void onInitView() {
        //设置状态栏样式
        StatusBarUtils.setLightStatusBar(getWindow(), true);
        timerRl = (RelativeLayout) findViewById(R.id.timerRl);
        timerTv = (TextView) findViewById(R.id.timerTv);
        // The first tick fires one second after setup; the callback does not check the message
        // code.
        handler.sendEmptyMessageDelayed(100, 1000);
    }


    @Override
    public void onInitListener() {

    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The count is read back from the TextView each tick, so the start value comes from
            // the layout text. If the text can't be parsed, time stays 0, neither branch runs, and
            // the countdown stops. For example, "3" shows 2, then 1, and finishes on the third
            // tick, about three seconds in.
            int time = 0;
            try {
                time = Integer.valueOf(timerTv.getText().toString());
            } catch (Exception e) {

            }
            if (time == 1) {
                CountDownActivity.this.setResult(200);
                CountDownActivity.this.finish();
            } else if (time > 1) {
                timerTv.setText((time - 1) + "");
                handler.sendEmptyMessageDelayed(100, 1000);
            }
            // Returns false, so the Handler's own handleMessage is also called after this
            // callback.
            return false;
        }
    });

    @Override
    public void finish() {
        super.finish();
        // Applying the fade right after super.finish() gives the exit the same animation as the
        // entry.
        overridePendingTransition(R.anim.ssound_anim_alpha_show, R.anim.ssound_anim_alpha_hide);
    }

    /**
     * Left empty so the countdown can't be dismissed with the back key.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void getData() {

    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }
}
