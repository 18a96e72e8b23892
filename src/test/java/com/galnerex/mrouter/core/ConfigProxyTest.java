/*
 * Checks that the ConfigProxy singleton lets a registered refresh callback be collected once
 * nothing else refers to it.
 */
package com.galnerex.mrouter.core;

import static org.junit.Assert.assertNull;

import com.galnerex.mrouter.callback.IRefreshCallback;

import java.lang.ref.WeakReference;

import org.junit.Test;

public class ConfigProxyTest {

    /** A screen that registered for refreshes and then went away is not kept alive. */
    @Test
    public void aClosedScreenIsNotKept() throws InterruptedException {
        WeakReference<IRefreshCallback> screen = register();
        // Up to 20 GC requests 20 ms apart, about 400 ms in all, since a single System.gc call is
        // only a hint.
        for (int i = 0; i < 20 && screen.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(screen.get());
    }

    /**
     * Kept in its own method so no strong reference to the callback stays on the test's stack.
     */
    private static WeakReference<IRefreshCallback> register() {
        IRefreshCallback screen = new IRefreshCallback() {
            @Override
            public void onRefresh() {
            }
        };
        ConfigProxy.getInstance().addRefreshCallback(screen);
        return new WeakReference<>(screen);
    }
}
