/*
 * Keeps at most one floating view, held in a static field, over the content area of an activity.
 * Builder collects the view and its screen-fraction position, and build() attaches it hidden after
 * removing any earlier one. onShow and onHide only flip its visibility, while destroy detaches it
 * and clears the reference. The static field keeps the view, and through it its activity, alive
 * until destroy is called.
 */
package com.ixnevel.corelib.floatview;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One floating view over the current screen (the feedback button of the preview pages):
 * {@code FloatWindow.with(ctx).setView(v).setX(..).setY(..).build()} places it, onShow/onHide
 * toggle it, destroy removes it. Positions are fractions of the screen width (setX) and height
 * (setY); the screen type argument is kept as given.
 */
public class FloatWindow {

    /**
     * Shared across the process: a second build replaces the first, and the static calls act on
     * whichever view was built last.
     */
    private static View sView;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * A no-op when nothing has been built or after destroy.
     */
    public static void onShow() {
        if (sView != null) {
            sView.setVisibility(View.VISIBLE);
        }
    }

    public static void onHide() {
        if (sView != null) {
            sView.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the view from whatever parent it has, then forgets it, so the next onShow or onHide
     * does nothing.
     */
    public static void destroy() {
        if (sView != null && sView.getParent() instanceof ViewGroup) {
            ((ViewGroup) sView.getParent()).removeView(sView);
        }
        sView = null;
    }

    public static class Builder {
        private final Context mContext;
        private View mView;
        private float mXRatio;
        private float mYRatio;
        private int mMoveType;
        private long mDuration;
        private TimeInterpolator mInterpolator;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setX(int screenType, float ratio) {
            mXRatio = ratio;
            return this;
        }

        public Builder setY(int screenType, float ratio) {
            mYRatio = ratio;
            return this;
        }

        public Builder setMoveType(int moveType) {
            mMoveType = moveType;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            mDuration = duration;
            mInterpolator = interpolator;
            return this;
        }

        /**
         * Puts the view on the activity's content, hidden until onShow (replacing an earlier one).
         */
        public void build() {
            // With a non-activity context or no view, nothing happens and any earlier floating
            // view stays in place.
            if (!(mContext instanceof Activity) || mView == null) {
                return;
            }
            // The earlier view is removed first, so a build that stops at the null-content check
            // below still leaves no floating view.
            destroy();
            ViewGroup content = ((Activity) mContext).findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins are measured from the content area's top-left corner and truncated to
            // whole pixels; for example, 1080 px wide at ratio 0.8 gives 864.
            lp.leftMargin = (int) (dm.widthPixels * mXRatio);
            lp.topMargin = (int) (dm.heightPixels * mYRatio);
            // The view is added hidden, so nothing appears until onShow is called.
            mView.setVisibility(View.GONE);
            content.addView(mView, lp);
            sView = mView;
        }
    }
}
