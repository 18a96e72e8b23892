/*
 * Checks the image preview end to end. A local server is started for each test, and two image URLs
 * on it are handed to CoreRouter.jumpToPreview. The intent the router started is captured and
 * opened, and then the page count and tap-to-close are asserted.
 */
package com.example.ui.widget.preview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.ui.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.my.MyTestSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * The image preview as the answer screens open it (CoreRouter.jumpToPreview, /ui/activity_preview):
 * one page a picture, in the order given; tapping a picture closes the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh running server, which tearDown stops.
        server = MyTestSupport.start();
    }

    @After
    public void tearDown() {
        MyTestSupport.stop(server);
    }

    @Test
    public void picturesArePagedAndATapCloses() {
        // Both URLs point at the server from setUp, so the preview loads its images from it.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(
                server.url() + "uploads/a.png", server.url() + "uploads/b.png"));
        CoreRouter.getInstance().jumpToPreview(urls);
        // jumpToPreview only requests the activity; the started intent is taken from the record of
        // started activities and opened explicitly.
        Intent intent = MyTestSupport.nextStarted();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        PreviewActivity preview = MyTestSupport.open(PreviewActivity.class, intent);

        RecyclerView pages = preview.findViewById(R.id.id_preview_rv);
        // One page per URL, so two URLs give an item count of 2.
        assertEquals(2, pages.getAdapter().getItemCount());
        // Child 0 is the first laid-out page, here the picture from a.png.
        pages.getChildAt(0).findViewById(R.id.id_item_preview).performClick();
        assertTrue(preview.isFinishing());
    }
}
