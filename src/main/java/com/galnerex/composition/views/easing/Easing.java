package com.galnerex.composition.views.easing;

/**
 * easing:经济的.容易的.不费力气的
 *
 */
public interface Easing {

    /**
     * 快速移动
     *
     * @param t
     *            当前时间
     * @param b
     *            b 初始值
     * @param c
     *            c 变化量,用来表示start-end值
     * @param d
     *            d 持续时间
     */
    public double easeIn(double t, double b, double c, double d);

    /**
     * 减速移动
     *
     * @param t
     *            当前时间
     * @param b
     *            b 初始值
     * @param c
     *            c 变化量,用来表示start-end值
     * @param d
     *            d 持续时间
     */
    public double easeOut(double t, double b, double c, double d);

    /**
     * 快速移动,减速移动
     *
     * @param t
     *            当前时间
     * @param b
     *            b 初始值
     * @param c
     *            c 变化量,用来表示start-end值
     * @param d
     *            d 持续时间
     */
    public double easeInOut(double t, double b, double c, double d);
}
