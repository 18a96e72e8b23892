/*
 * Runs callbacks either on the main thread or on a computation thread, using the single
 * OnMainAction interface for both. Main-thread work goes through one Handler bound to the main
 * Looper, which is created when the class loads.
 */
package com.ixnevel.corelib.utils;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class UIThreadUtil {
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public interface OnMainAction {
        void action();
    }

    public static void ensureRunOnMainThread(final OnMainAction onMainAction) {

        // When already on the main thread the action runs at once, so any exception reaches the
        // caller; a posted run instead catches the exception and prints it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onMainAction.action();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        onMainAction.action();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    public static void ensureRunOnMainThreadDelay(final OnMainAction onMainAction,
            long delayTime) {
        // Always posts, even when called from the main thread; delayTime is in milliseconds.
        sHandler.postDelayed(onMainAction::action, delayTime);
    }

    public static void runOnWorkThread(final OnMainAction onMainAction) {
        Observable.just(1).observeOn(Schedulers.computation()).subscribe(integer -> {
            if (onMainAction != null) {
                onMainAction.action();
            }
        }, throwable -> {
            throwable.printStackTrace();
        });
    }
}
