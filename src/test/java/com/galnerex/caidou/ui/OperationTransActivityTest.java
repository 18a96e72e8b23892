/*
 * Opens the operation page by route and records every EventBusManager event sent while it runs.
 * setUp registers the recorder after starting the support server. tearDown unregisters it before
 * stopping the server, so the recorder does not outlive the test.
 */
package com.galnerex.caidou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnerex.caidou.R;
import com.galnerex.my.MyTestSupport;
import com.ixnevel.corelib.core.EventBusManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * The operation page (/main/activity_operation): back does nothing, "detail" announces it
 * (60000114) and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationTransActivityTest {

    private Server server;
    private final List<EventBusManager.MessageEvent> events = new ArrayList<>();
    /**
     * A method reference on events, so each delivered event is appended in order.
     */
    private final EventBusManager.SubscriberListener recorder = events::add;

    @Before
    public void setUp() throws Exception {
        server = MyTestSupport.start();
        EventBusManager.getInstance().register(recorder);
    }

    @After
    public void tearDown() {
        EventBusManager.getInstance().unRegister(recorder);
        MyTestSupport.stop(server);
    }

    @Test
    public void detailAnnouncesAndClosesThePage() {
        OperationTransActivity page = MyTestSupport.openRouted("/main/activity_operation", null);
        page.onBackPressed();
        assertFalse(page.isFinishing());

        page.findViewById(R.id.id_operation_detail).performClick();
        assertTrue(page.isFinishing());
        // Only the last recorded event is checked, so any events the page sent earlier do not
        // matter.
        assertEquals(60000114, events.get(events.size() - 1).eventType);
    }
}
