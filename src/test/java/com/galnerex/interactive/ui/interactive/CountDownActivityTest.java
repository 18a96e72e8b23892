/*
 * A single Robolectric test starts the count down from a bare Activity and builds the count down
 * from the started-for-result intent. It then advances the main looper's clock one second at a
 * time, checking the timer text after each step and the finishing state and result code at the
 * end.
 */
package com.galnerex.interactive.ui.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.galnerex.interactive.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The count down the dictation starts for a result: 3, 2, 1 a second apart, back ignored, then
 * result 200 (which the dictation takes as "play the word").
 */
@RunWith(RobolectricTestRunner.class)
public class CountDownActivityTest {

    @Test
    public void countsDownThreeSecondsThenAnswers200() {
        // A plain Activity is the caller, so the started-for-result intent and its request code
        // can be read from its shadow.
        Activity dictation = Robolectric.setupActivity(Activity.class);
        CountDownActivity.start(dictation);
        ShadowActivity.IntentForResult started = shadowOf(dictation).getNextStartedActivityForResult();
        // start always uses request code 100, which the caller matches in its result handling.
        assertEquals(100, started.requestCode);
        ActivityController<CountDownActivity> controller = Robolectric.buildActivity(CountDownActivity.class, started.intent).setup();
        CountDownActivity countDown = controller.get();
        TextView timer = countDown.findViewById(R.id.timerTv);

        assertEquals("3", timer.getText().toString());
        // Back is pressed while the timer shows 3; the next checks show the count carries on and
        // the activity is not finishing.
        countDown.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", timer.getText().toString());
        // After two seconds it is still running; only the third tick finishes it with result 200.
        assertFalse(countDown.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(countDown.isFinishing());
        assertEquals(200, shadowOf(countDown).getResultCode());
        controller.pause().stop().destroy();
    }
}
