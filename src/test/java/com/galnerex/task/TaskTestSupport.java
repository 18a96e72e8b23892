package com.galnerex.task;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galnerex.caidou.ServerTestSupport;
import com.galnerex.task.ui.XSTaskFragment;

/**
 * The homework tab's tests: the backend replacement in-process, the base info loaded as the start
 * loads it, the seeded student signed in with the user info loaded, requests run synchronously,
 * the router started.
 */
public final class TaskTestSupport extends ServerTestSupport {

    private TaskTestSupport() {
    }

    public static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        T activity = controller(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The homework tab, tapped on home as a signed-in student opens it. */
    public static XSTaskFragment openTab() {
        XSTaskFragment tab = homeTab(0, XSTaskFragment.class);
        idle();
        return tab;
    }
}
