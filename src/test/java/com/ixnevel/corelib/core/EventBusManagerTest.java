/*
 * Checks the EventBusManager singleton. Registering one listener twice still delivers each event
 * once, and unregistering stops delivery. A post made on a worker thread reaches the listener on
 * the main looper's thread. The listener records each event and the thread it ran on into two
 * parallel lists. tearDown unregisters it so the shared bus keeps no listener between tests.
 */
package com.ixnevel.corelib.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusManagerTest {

    private final List<EventBusManager.MessageEvent> received = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    /**
     * The event and its thread are added at the same index, so threads.get(0) belongs to
     * received.get(0).
     */
    private final EventBusManager.SubscriberListener listener = event -> {
        received.add(event);
        threads.add(Thread.currentThread());
    };

    @After
    public void tearDown() {
        EventBusManager.getInstance().unRegister(listener);
    }

    @Test
    public void registeredTwice_deliversOnce_andNotAfterUnregister() {
        EventBusManager bus = EventBusManager.getInstance();
        // A base activity registers, and the home screen registers again on top of it.
        bus.register(listener);
        bus.register(listener);
        // The three-argument constructor fills eventType, data and data2, which are checked one by
        // one below.
        bus.post(new EventBusManager.MessageEvent(70000104, "a", "b"));
        assertEquals(1, received.size());
        assertEquals(70000104, received.get(0).eventType);
        assertEquals("a", received.get(0).data);
        assertEquals("b", received.get(0).data2);

        bus.unRegister(listener);
        bus.post(new EventBusManager.MessageEvent(100));
        // The size is still 1, so the post after unRegister reached nobody.
        assertEquals(1, received.size());
    }

    @Test
    public void postFromWorkerThread_arrivesOnMainThread() throws Exception {
        EventBusManager.getInstance().register(listener);
        Thread worker = new Thread(() -> EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100)));
        worker.start();
        // join makes sure post has returned before the looper is run.
        worker.join();
        // Robolectric's main looper runs queued work only when told to, so the event arrives here,
        // not during post.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        // Delivery happened on the main looper's thread, not on the worker.
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
