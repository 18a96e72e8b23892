/*
 * Counts the activities that are between start and stop, across the whole application, and calls
 * the listener only when that count goes from 0 to 1 (onFront) or from 1 to 0 (onBack). register
 * stores the listener and hooks the lifecycle callbacks. From then on, every start and stop goes
 * through the counter.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the front (first activity started) and goes to the back (last
 * activity stopped).
 */
public class AppFrontBackHelper {

    private OnAppStatusListener mListener;
    /**
     * Going from activity A to B gives 1, 2, then 1, since B starts before A stops, so no back or
     * front report fires in between.
     */
    private int mStartedCount;

    public void register(Application application, OnAppStatusListener listener) {
        // The listener is set before the callbacks are registered, so the first callback already
        // sees it.
        mListener = listener;
        application.registerActivityLifecycleCallbacks(mCallbacks);
    }

    private final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            mStartedCount++;
            if (mStartedCount == 1 && mListener != null) {
                mListener.onFront();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedCount--;
            if (mStartedCount == 0 && mListener != null) {
                mListener.onBack();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
