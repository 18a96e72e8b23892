/*
 * Runs the first-run guide under Robolectric. One test accepts the consent dialog and skips on to
 * login; the other cancels the dialog. Both reach the dialog through ShadowDialog and read the
 * stored FirstRun flag through SPUtils. nextStarted polls for the next started activity, because
 * the router starts it from the application only after work on another thread.
 */
package com.galnerex.caidou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.galnerex.caidou.R;
import com.ixnevel.corelib.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The first run: three guide pages, the consent dialog, and the way on to login. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void agreeStoresConsentAndSkipOpensLogin() throws InterruptedException {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.vpager)).getAdapter().getCount());

        // The latest dialog is the consent dialog that the guide shows during setup.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.id_dialog_input_ok).performClick();
        assertFalse(consent.isShowing());
        // Agreeing stores FirstRun as true, the same flag that the application test sets to start
        // the SDKs.
        assertTrue(SPUtils.getInstance(guide).getBoolean("FirstRun", false));

        guide.findViewById(R.id.id_guide_jump_over).performClick();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** The router starts screens from the application after its interceptors ran on a worker. */
    static Intent nextStarted() throws InterruptedException {
        // Polls up to 1000 rounds, idling the main looper and sleeping 10 ms each round, so it
        // waits about ten seconds before giving up with null.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void cancelClosesTheApp() {
        // FirstRun starts false here, so the last assertion shows that cancelling stores no
        // consent.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("FirstRun", false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_cancel).performClick();
        assertTrue(guide.isFinishing());
        assertFalse(SPUtils.getInstance(guide).getBoolean("FirstRun", false));
    }
}
