/*
 * Robolectric tests for custom layouts. They check that ScrollerLayout keeps its scroll offset
 * across a drag and a relayout, and lays out with no children. They check that RecordProgress2,
 * built from a context alone, lays out and times its progress callback. They check that
 * MaxWidthLinearLayout caps its width from the max_width attribute. Views are sized with exact
 * measure specs through the layout helper and driven by synthetic touches dispatched straight to
 * them.
 */
package com.example.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.ui.R;
import com.example.ui.widget.layout.MaxWidthLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutWidgetsTest {

    /**
     * The Robolectric application of the current test, used as the context for every view.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view would ask for; layout then places
        // it at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, x is fixed at 10 and only y varies;
        // dispatchTouchEvent runs both interception and touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    /** A dragged scroller keeps its place when a child lays out again; empty, it lays out too. */
    @Test
    public void scrollerKeepsItsPlaceAcrossLayouts() {
        ScrollerLayout scroller = new ScrollerLayout(app);
        FrameLayout parent = new FrameLayout(app);
        parent.addView(scroller);
        for (int i = 0; i < 3; i++) {
            View child = new View(app);
            child.setMinimumHeight(400);
            // Three 400 px children give 1200 px of content in a 600 px window, so at most 600 px
            // can be scrolled.
            scroller.addView(child, new ViewGroup.MarginLayoutParams(300, 400));
        }
        layout(parent, 300, 600);
        touch(scroller, MotionEvent.ACTION_DOWN, 500);
        touch(scroller, MotionEvent.ACTION_MOVE, 200);
        // Pressed at 500 and moved to 200, the finger travelled 300 px up; the expected 300 means
        // the whole delta becomes scroll, within the 600 px maximum.
        assertEquals(300, scroller.getScrollY());

        // A child asking for layout forces a new measure and layout pass of the scroller, and the
        // offset must survive it.
        scroller.getChildAt(1).requestLayout();
        layout(parent, 300, 600);
        assertEquals(300, scroller.getScrollY());
    }

    @Test
    public void emptyScrollerLaysOut() {
        ScrollerLayout scroller = new ScrollerLayout(app);
        layout(scroller, 300, 600);
        // With no children and no parent there is nothing to scroll, and measuring and laying out
        // must still succeed.
        assertEquals(0, scroller.getScrollY());
    }

    /** A record button made in code is set up as an inflated one and lays out. */
    @Test
    public void recordButtonMadeInCodeLaysOut() {
        RecordProgress2 record = new RecordProgress2(app);
        FrameLayout parent = new FrameLayout(app);
        parent.addView(record);
        layout(parent, 300, 300);
        // circleLl is expected GONE once the code-made button has been laid out.
        assertEquals(View.GONE, record.findViewById(R.id.circleLl).getVisibility());
    }

    /** The record ring runs the whole set time, 1 s here, before it reports its end. */
    @Test
    public void recordRingLastsItsSetTime() throws InterruptedException {
        RecordProgress2 record = new RecordProgress2(app);
        // A one-element array, so the anonymous listener can store the end time from inside its
        // callback.
        long[] end = {0};
        record.setProgressCallbackListener(new unnamed.ProgressListener() {
            @Override
            public void startProgress() {
            }

            @Override
            public void endProgress() {
                end[0] = System.currentTimeMillis();
            }
        });
        record.setProgressTime(1000);
        long start = System.currentTimeMillis();
        record.startProgress();
        // Polls every 20 ms for up to 5 s, draining the main looper so posted progress work runs;
        // if endProgress never fires, end[0] stays 0 and the check below fails because 0 minus
        // start is negative.
        while (end[0] == 0 && System.currentTimeMillis() - start < 5000) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(end[0] - start >= 1000);
    }

    /** Content wider than max_width is measured again inside the limit instead of being cut off. */
    @Test
    public void maxWidthLayoutFitsItsChildren() {
        MaxWidthLinearLayout row = new MaxWidthLinearLayout(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.max_width, "100px").build());
        // a wrap_content view takes all the width it is offered
        View text = new View(app);
        row.addView(text);
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(100, row.getMeasuredWidth());
        // A plain View under AT_MOST 1000 would report 1000 on its own, so this holds only if the
        // layout measured it again within 100.
        assertTrue(text.getMeasuredWidth() <= 100);
    }
}
