package com.galnerex.composition.views.easing;

public class Cubic implements Easing {

    /**
     * 快速移动,increase velocity cubicly
     * @param t
     * 当前时间
     * @param b
     * 初始值
     * @param c
     * 变化量
     * @param d
     * 持续时间duration
     */
    @Override
    public double easeIn(double t, double b, double c, double d) {
        // t is divided by d before it is cubed, so t=1, d=2, c=8, b=0 gives 8*0.125=1. A d of 0
        // gives NaN or infinity, not an exception.
        return c * (t /= d) * t * t + b;
    }

    /**
     * 减速移动
     * decelerating to zero velocity
     * @param t
     * 当前时间
     * @param b
     * 初始值
     * @param c
     * 变化量
     * @param d
     * 持续时间
     */
    @Override
    public double easeOut(double t, double b, double c, double d) {
        // t is shifted to t/d-1, so the result reaches b+c exactly when t equals d.
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }

    /**
     * 快速移动,减速移动
     * acceleration until halfway, then deceleration
     * @param t
     * 当前时间
     * @param b
     * b 初始值
     * @param c
     * c 变化量,用来表示start-end值
     * @param d
     * d 持续时间
     */
    @Override
    public double easeInOut(double t, double b, double c, double d) {
        // This halves d so each half runs t from 0 to 1. At t=d/2 the result is b+c/2.
        if ((t /= d / 2) < 1)
            return c / 2 * t * t * t + b;
        return c / 2 * ((t -= 2) * t * t + 2) + b;
    }

}
