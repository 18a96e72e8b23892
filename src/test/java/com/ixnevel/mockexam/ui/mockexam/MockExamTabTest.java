/*
 * Exercises the mock exam tab on home against an in-process server. Each test opens the tab, finds
 * each mode's child fragment, and reads or clicks its album list, the filter pop-up, the city
 * picker or an album's paper list. setUp resets FilterConditionCache before each test as well as
 * starting the server. Clicks that start activities are followed by openStarted or nextStarted,
 * which pick up the intent the app started, so each check has to come after the click that
 * produced it.
 */
package com.ixnevel.mockexam.ui.mockexam;

import static com.ixnevel.mockexam.MockExamTestSupport.column;
import static com.ixnevel.mockexam.MockExamTestSupport.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.mockexam.MockExamTestSupport;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * The mock exam tab on home: albums per mode, the filter pop-up, the city picker and an album's
 * papers, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamTabTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = MockExamTestSupport.start();
        // The cache is reached through a static call, so it is reset here to keep one test's
        // filter choices out of the next.
        FilterConditionCache.resetCache();
    }

    @After
    public void tearDown() {
        MockExamTestSupport.stop(server);
    }

    /** The mock exam tab, tapped on home as a signed-in student opens it. */
    private static MockExamFragment openTab() {
        // Tab index 2 on home is expected to host MockExamFragment.
        return MockExamTestSupport.homeTab(2, MockExamFragment.class);
    }

    /** The album list of tab page 0 (listening and speaking) or 1 (listening, isHear). */
    private static View page(MockExamFragment tab, int position) {
        // Pages are matched by their isHear flag, not by list order: position 1 wants isHear true,
        // any other position wants false, and the first match wins.
        for (Fragment child : tab.getChildFragmentManager().getFragments()) {
            if (((BaseMockChildFragment) child).isHear == (position == 1)) {
                return child.getView();
            }
        }
        // Thrown when no child fragment has the wanted flag, so a missing page fails at once
        // instead of returning null.
        throw new AssertionError("no page " + position);
    }

    private static RecyclerView albums(View page) {
        return page.findViewById(R.id.mock_child_recycler_view);
    }

    @Test
    public void tabListsAlbumsOfEachMode() {
        MockExamFragment tab = openTab();

        assertEquals(Arrays.asList("北京中考听说模拟", "上海中考听说真题"), column(albums(page(tab, 0)), R.id.nameTv));
        // The counts pair by row with the names above: two papers in the first album, one in the
        // second.
        assertEquals(Arrays.asList("共2套", "共1套"), column(albums(page(tab, 0)), R.id.paperCountTv));
        assertEquals(Arrays.asList("八年级听力测评"), column(albums(page(tab, 1)), R.id.nameTv));
        // Before anything is chosen, the area filter shows the all-areas label.
        assertEquals("全部地区", ((TextView) page(tab, 0).findViewById(R.id.mock_child_filter_area)).getText().toString());
    }

    @Test
    public void confirmedFilterChangesTheList() {
        MockExamFragment tab = openTab();
        View page = page(tab, 0);

        page.findViewById(R.id.mock_child_filter_area).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        // laidOut is called before getChildAt(0) and withText, because those see only row views
        // that already exist.
        laidOut((RecyclerView) content.findViewById(R.id.category_elv));
        // the area row's options: 全部地区, 北京, 上海 (only areas this mode's albums use)
        RecyclerView areaOptions = ((RecyclerView) content.findViewById(R.id.category_elv))
                .getChildAt(0).findViewById(R.id.category_item_rv);
        laidOut(areaOptions);
        // withText searches the option rows depth-first and returns the first view whose text
        // exactly matches the city label, and that view is clicked to select the option.
        MockExamTestSupport.withText(areaOptions, "上海").performClick();
        // The choice is applied with the OK button, then the main looper is idled so posted work
        // finishes before the asserts.
        content.findViewById(R.id.pop_filter_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the album for the chosen area remains on this page.
        assertEquals(Arrays.asList("上海中考听说真题"), column(albums(page), R.id.nameTv));
        assertEquals("上海", ((TextView) page.findViewById(R.id.mock_child_filter_area)).getText().toString());
        // the other mode keeps its own choices
        assertEquals(Arrays.asList("八年级听力测评"), column(albums(page(tab, 1)), R.id.nameTv));
    }

    @Test
    public void chosenCityShowsOnTheTab() {
        MockExamFragment tab = openTab();
        page(tab, 0).findViewById(R.id.mock_child_city).performClick();
        // openStarted fails unless the started intent targets MockExamAddressActivity, and then
        // opens that activity with the same intent.
        MockExamAddressActivity address = MockExamTestSupport.openStarted(MockExamAddressActivity.class);

        RecyclerView provinces = laidOut(address.findViewById(R.id.recycler_view));
        View shanghai = MockExamTestSupport.withText(provinces, "上海");
        assertNotNull(shanghai);
        ((View) shanghai.getParent()).performClick(); // the city's cell

        // Picking a cell is expected to finish the picker, store the name where
        // readCurrentCityName finds it, and update the tab's city label without reopening the tab.
        assertTrue(address.isFinishing());
        assertEquals("上海", MoldTestSPUtilsManager.getInstance(address).readCurrentCityName());
        assertEquals("上海", ((TextView) page(tab, 0).findViewById(R.id.mock_child_city)).getText().toString());
    }

    @Test
    public void albumOpensItsPapersAndPapersNeedVip() {
        MockExamFragment tab = openTab();
        MockExamTestSupport.row(albums(page(tab, 0)), 0).performClick();

        FreeAlbumActivity album = MockExamTestSupport.openStarted(FreeAlbumActivity.class);
        // The album is opened from a URI that carries the album id ma1 and isFree=false.
        assertEquals("galnerex://ss_exam/album?albumId=ma1&isFree=false", album.getIntent().getDataString());
        RecyclerView papers = album.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("北京中考听说模拟卷一", "北京中考听说模拟卷二"), column(papers, R.id.title));
        // Every paper row shows the upgrade label because the signed-in student is not a VIP at
        // this point.
        assertEquals(Arrays.asList("升级VIP", "升级VIP"), column(papers, R.id.title_vip));

        // not a VIP: no paper opens
        MockExamTestSupport.row(papers, 1).performClick();
        Intent next = MockExamTestSupport.nextStarted();
        // The click may start nothing or some other screen; the check only rules out answer home.
        assertTrue(next == null || !AnswerHomeActivity.class.getName().equals(next.getComponent().getClassName()));

        // a VIP opens the paper's answer home
        UserInfoConfigs.getInstance().setIsVip(1);
        MockExamTestSupport.row(papers, 1).performClick();
        Intent answerHome = MockExamTestSupport.nextStarted();
        assertEquals(AnswerHomeActivity.class.getName(), answerHome.getComponent().getClassName());
        // Row 1 holds the second paper, whose id is mp2.
        assertEquals("mp2", answerHome.getStringExtra(BaseAnswerHomeActivity.EXTRA_PAGER_ID));
        // The VIP path leaves no pay callback registered.
        assertNull(BuildConfigs.getInstance().getPayActivityCallback());
    }
}
