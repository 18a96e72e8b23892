/*
 * Tests the screen that lists exams waiting to be uploaded again, by writing its JSON list into
 * the mock_reupload preferences before opening the screen through the router. setUp starts the
 * server and, through reflection, clears MockReUploadHelper's static instance, so the helper
 * cannot keep an application from an earlier test. The tests then click the retry button of single
 * rows and check which rows remain, the network tip, or that an empty list closes the screen.
 */
package com.ixnevel.mockexam.ui.mockexam;

import static com.ixnevel.mockexam.MockExamTestSupport.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.MockExamTestSupport;
import com.ixnevel.mockexam.R;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.Server;

/**
 * Exams waiting to be uploaded again: listed from the re-upload store, retried one by one.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingUploadTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = MockExamTestSupport.start();
        // the helper keeps the store of the application it first saw; this test's is a new one
        Field instance = MockReUploadHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Reflection sets a static field by passing null as the target object.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        MockExamTestSupport.stop(server);
    }

    private static void waiting(String json) {
        // commit writes synchronously, so the list is stored before the screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("mock_reupload", Context.MODE_PRIVATE)
                .edit().putString("list", json).commit();
    }

    @Test
    public void aRefusedReUploadStaysListedAsFailed() {
        // mt999 is no task of the student's, so the server refuses it; mt903 goes up
        waiting("[{\"taskId\":\"mt999\",\"mockName\":\"北京中考听说模拟卷一\",\"createTime\":\"2026-12-15 09:00\",\"state\":1},"
                + "{\"taskId\":\"mt903\",\"resultId\":\"mr903\",\"time\":\"600\",\"answers\":{\"mq201\":\"50\"},"
                + "\"mockName\":\"北京中考听说模拟卷二\",\"createTime\":\"2026-12-16 09:00\",\"state\":1}]");
        // With null extras, openRouted adds nothing to the intent built for the router path.
        PendingeUploadActivity pending = MockExamTestSupport.openRouted("/mock_exam/activity_pending_upload", null);
        RecyclerView list = pending.findViewById(R.id.recycler_view);
        // Rows follow the stored order: the mt999 entry first, then mt903.
        assertEquals(Arrays.asList("北京中考听说模拟卷一", "北京中考听说模拟卷二"), column(list, R.id.mockNameTv));

        // Row 1 is retried first so the indexes stay valid: once mt903 goes up and its row is
        // removed, the refused entry is still row 0.
        MockExamTestSupport.row(list, 1).findViewById(R.id.againTv).performClick();
        MockExamTestSupport.row(list, 0).findViewById(R.id.againTv).performClick();

        // Only the refused entry is left in the list.
        assertEquals(Arrays.asList("北京中考听说模拟卷一"), column(list, R.id.mockNameTv));
        // Its stored state is still 1, the same value it was seeded with.
        assertEquals(1, MockReUploadHelper.getInstance(pending).getMockReUploadList().get(0).getState());
        // Its retry button stays visible, so the upload can be tried again.
        assertEquals(View.VISIBLE, MockExamTestSupport.row(list, 0).findViewById(R.id.againTv).getVisibility());
        // With one entry left, the screen stays open, unlike the empty case below.
        assertTrue(!pending.isFinishing());
    }

    @Test
    public void onMobileDataTheTipSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network is made active before the screen opens, so the tip is already
        // set when the asserts read it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        waiting("[{\"taskId\":\"mt999\",\"mockName\":\"北京中考听说模拟卷一\",\"createTime\":\"2026-12-15 09:00\",\"state\":1}]");
        PendingeUploadActivity pending = MockExamTestSupport.openRouted("/mock_exam/activity_pending_upload", null);
        assertEquals("当前为移动网络", ((TextView) pending.findViewById(R.id.netTipTv)).getText().toString());
    }

    @Test
    public void nothingWaitingClosesTheScreen() {
        // An empty JSON array means nothing is waiting, and the screen is expected to finish while
        // it is being set up.
        waiting("[]");
        PendingeUploadActivity pending = MockExamTestSupport.openRouted("/mock_exam/activity_pending_upload", null);
        assertTrue(pending.isFinishing());
    }
}
