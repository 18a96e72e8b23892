/* Stand-in for the support-library flexbox's FlexDirection (com.google.android:flexbox:1.0.0 is not on Maven Central). */
package com.google.android.flexbox;

/** Direction of the main axis. */
public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
