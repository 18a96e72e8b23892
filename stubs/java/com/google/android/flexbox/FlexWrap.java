/* Stand-in for the support-library flexbox's FlexWrap (com.google.android:flexbox:1.0.0 is not on Maven Central). */
package com.google.android.flexbox;

/** Whether items wrap onto new lines. */
public final class FlexWrap {
    public static final int NOWRAP = 0;
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
