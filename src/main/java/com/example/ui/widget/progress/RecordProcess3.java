/*
 * A FrameLayout subclass with no behaviour of its own; its three constructors chain down to the
 * full super constructor.
 */
package com.example.ui.widget.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RecordProcess3 extends FrameLayout {

    public RecordProcess3(Context context) {
        this(context, null);
    }

    public RecordProcess3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProcess3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
