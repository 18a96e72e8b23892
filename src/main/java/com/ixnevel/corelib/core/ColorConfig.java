/*
 * Holds String.format patterns that wrap the %s argument in an HTML font tag of a fixed color; the
 * underline variants also wrap it in u tags. Fields are non-final statics shared by every caller.
 */
package com.ixnevel.corelib.core;

public class ColorConfig {

    public static String mGrayFormat = "<font color='#333333'>%s</font>";
    public static String mGreenFormat = "<font color='#3EB1FF'>%s</font>";
    public static String mBlueFormat = "<font color='#67A800'>%s</font>";
    public static String mYellowFormat = "<font color='#EC8F03'>%s</font>";
    public static String mRedFormat = "<font color='#FF696E'>%s</font>";


    public static String COLOR_FE4C4C = "<font color='#fe4c4c'>%s</font>";
    public static String COLOR_009500 = "<font color='#009500'>%s</font>";
    public static String COLOR_DDDDDD = "<font color='#dddddd'>%s</font>";
    public static String COLOR_777777 = "<font color='#777777'>%s</font>";
    /**
     * Example: String.format(COLOR_FE4C4C_UNDERLINE, "OK") gives <font
     * color='#fe4c4c'><u>OK</u></font>.
     */
    public static String COLOR_FE4C4C_UNDERLINE = "<font color='#fe4c4c'><u>%s</u></font>";
    public static String COLOR_009500_UNDERLINE = "<font color='#009500'><u>%s</u></font>";

    public static String color_0085f1 = "<font color='#0085F1'>%s</font>";
    public static String color_0085f1_underline = "<font color='#0085F1'><u>%s</u></font>";

}
