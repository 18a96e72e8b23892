package com.ixnevel.dubbing.callback;

import android.animation.Animator;

/**
 * Animator listener with empty methods, so callers override only what they need.
 */
public abstract class IAnimatorListenerAdapter implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
