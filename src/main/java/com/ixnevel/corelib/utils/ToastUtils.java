/*
 * Shows toasts in three ways. The show, showShort and showLong methods build a fresh system toast
 * per call, centered, using either the given Context or the Application from BuildConfigs.
 * showCenterToast and showCenterLongToast reuse one static toast with a custom layout, built
 * lazily by ensureToast, and reset its duration and text on each call. showWarnToast inflates a
 * separate warning layout into a new toast each time. The reused and warning toasts do their work
 * inside UIThreadUtil.ensureRunOnMainThread.
 */
package com.ixnevel.corelib.utils;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevel.corelib.R;
import com.galnerex.mrouter.core.BuildConfigs;

import unnamed.ViewUtil;

public class ToastUtils {
    private static Toast mToast;
    /**
     * Gravity for the plain show methods; the shown code never reassigns it.
     */
    private static int GRAVITY = Gravity.CENTER;

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void showShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, int resourceId) {
        show(context, resourceId, Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, int resourceId) {
        show(context, resourceId, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resourceId) {
        show(context, resourceId, Toast.LENGTH_SHORT);
    }

    public static void show(String message, int duration) {
        // Uses the Application from BuildConfigs, so it can be called without a Context once that
        // singleton holds one; gravity is then forced to center with no offset.
        Toast toast = Toast.makeText(BuildConfigs.getInstance().getApplication(), message, duration);
        toast.setText(message);
        toast.setGravity(GRAVITY, 0, 0);
        toast.show();
    }

    public static void show(Context context, int resourceId, int duration) {
        Toast toast = Toast.makeText(context, resourceId, duration);
        toast.setText(resourceId);
        toast.setGravity(GRAVITY, 0, 0);
        toast.show();
    }

    public static void show(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setText(message);
        toast.setGravity(GRAVITY, 0, 0);
        toast.show();
    }

    public static void showCenterToast(int resId) {
        // The toast is built and shown inside the lambda, as Android toasts need a thread with a
        // Looper.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            ensureToast();
            mToast.setDuration(Toast.LENGTH_SHORT);
            View view = mToast.getView();
            // Only this resource-id variant checks for a null view; the String variants assume
            // ensureToast installed one.
            if (view != null) {
                TextView tvShow = view.findViewById(R.id.id_tv_toast);
                tvShow.setText(ViewUtil.getString(resId, new Object[0]));
                mToast.show();
            }
        });
    }

    /**
     * The class lock keeps concurrent first calls from creating two toasts; after that, the same
     * toast is returned each time.
     */
    private static synchronized void ensureToast() {
        if (mToast == null) {
            Application ctx = BuildConfigs.getInstance().getApplication();
            mToast = new Toast(ctx);
            View view = mToast.getView();
            // A toast made with the constructor has no view, so the custom layout is inflated; it
            // must contain id_tv_toast for the show methods' setText.
            if (view == null) {
                view = LayoutInflater.from(ctx).inflate(R.layout.ssound_layout_toast_login, null);
                mToast.setView(view);
            }
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    public static void showCenterToast(String text) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            ensureToast();
            mToast.setDuration(Toast.LENGTH_SHORT);
            View view = mToast.getView();
            TextView tvShow = view.findViewById(R.id.id_tv_toast);
            tvShow.setText(text);
            mToast.show();
        });
    }

    public static void showCenterLongToast(String text) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            ensureToast();
            // Sets LENGTH_LONG on the shared toast; the showCenterToast methods set LENGTH_SHORT
            // again.
            mToast.setDuration(Toast.LENGTH_LONG);
            View view = mToast.getView();
            TextView tvShow = view.findViewById(R.id.id_tv_toast);
            tvShow.setText(text);
            mToast.show();
        });
    }

    public static void showWarnToast(String text){
        UIThreadUtil.ensureRunOnMainThread(() -> {
            Application context = BuildConfigs.getInstance().getApplication();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Without an inflater nothing is shown.
            if(inflater != null) {
                View v = inflater.inflate(R.layout.ssound_toast_warn, null);
                TextView tv = v.findViewById(R.id.id_tv_toast);
                tv.setText(text);

                Toast toast = new Toast(context);
                // CENTER_VERTICAL here, whereas the shared toast uses CENTER.
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(v);
                toast.show();
            }
        });
    }

}
