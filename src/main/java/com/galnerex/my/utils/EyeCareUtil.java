package com.galnerex.my.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixnevel.corelib.utils.ToastUtils;

/**
 * Eye-care mode: a warm, see-through tint laid over every screen (an overlay window, so it needs
 * the draw-over-other-apps permission) and, while it is on, a reminder of the study time every
 * 15 minutes. One instance serves the app; it follows the activity that asked last.
 */
public class EyeCareUtil {

    /** Amber at about 20% opacity: dims blue light, text under it stays readable. */
    private static final int TINT = Color.argb(0x33, 0xFF, 0x98, 0x00);
    private static final long REMIND_INTERVAL_MS = 15 * 60 * 1000L;

    private static EyeCareUtil sInstance;

    private Activity mActivity;
    private Dialog mDialog;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mMinutes;
    private final Runnable mRemind = new Runnable() {
        @Override
        public void run() {
            mMinutes += (int) (REMIND_INTERVAL_MS / 60000);
            ToastUtils.showCenterToast("已连续学习" + mMinutes + "分钟，注意休息眼睛");
            mHandler.postDelayed(this, REMIND_INTERVAL_MS);
        }
    };

    private EyeCareUtil(Activity activity) {
        mActivity = activity;
    }

    public static EyeCareUtil getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new EyeCareUtil(activity);
        } else if (activity != null) {
            sInstance.mActivity = activity;
        }
        return sInstance;
    }

    /**
     * Builds the overlay (not shown yet): a full-screen window that takes no touches or focus.
     */
    public void createDialog() {
        if (mDialog != null || mActivity == null) {
            return;
        }
        mDialog = new Dialog(mActivity.getApplicationContext());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View tint = new View(mActivity);
        tint.setBackgroundColor(TINT);
        mDialog.setContentView(tint);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
            window.setFormat(PixelFormat.TRANSLUCENT);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Shows the tint (creating it when needed) and starts the study-time reminder.
     */
    public void show() {
        createDialog();
        if (mDialog == null || mDialog.isShowing()) {
            return;
        }
        mDialog.show();
        mHandler.removeCallbacks(mRemind);
        mHandler.postDelayed(mRemind, REMIND_INTERVAL_MS);
    }

    /**
     * Turns eye-care off: the tint goes and the study time starts again from zero.
     */
    public void dismiss() {
        pause();
        mMinutes = 0;
    }

    /**
     * The app went to the background: the tint and the reminder stop until show() is called.
     */
    public void pause() {
        mHandler.removeCallbacks(mRemind);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Releases the overlay and the instance.
     */
    public void destory() {
        dismiss();
        mDialog = null;
        mActivity = null;
        sInstance = null;
    }
}
