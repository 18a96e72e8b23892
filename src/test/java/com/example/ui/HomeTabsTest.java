/*
 * Drives the home layout's TabView inside a Robolectric activity. Two tab entries backed by
 * fragments are installed with index 1 as the default. A click on tab item 0 must swap which
 * fragment is visible and report position, old entry and new entry to the child-click listener.
 * The shown page's SToolBar and the red-dot setting are then exercised. Each UI step is followed
 * by draining the main looper, since fragment transactions and posted work only run then.
 */
package com.example.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.ui.widget.tabview.TabView;
import com.example.ui.widget.toolbar.SToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.TabEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The home screen's TabView switching tab fragments, and a tab's SToolBar reporting clicks. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /** A tab page with a toolbar, like the app's tab fragments. */
    public static class PageFragment extends Fragment {
        /**
         * Set in onCreateView, so it is null until this fragment's view exists; it is only read
         * after this page has been shown.
         */
        SToolBar toolBar;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(inflater.getContext());
            toolBar = new SToolBar(inflater.getContext());
            root.addView(toolBar);
            return root;
        }
    }

    /**
     * Adds nothing to PageFragment, but pages are tagged by simple class name, so a separate class
     * gives the second page its own tag, "OtherFragment", instead of sharing "PageFragment" with
     * the first.
     */
    public static class OtherFragment extends PageFragment {
    }

    public static class HomeActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must hold a TabView with id tabView, which the test looks up by that id.
            setContentView(R.layout.ssound_activity_student_home_youtoo);
        }
    }

    @Test
    public void tabsSwitchFragmentsAndToolBarReportsClicks() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabView tabView = activity.findViewById(R.id.tabView);
        PageFragment first = new PageFragment();
        OtherFragment second = new OtherFragment();
        // The two entries use the five- and six-argument TabEntry constructors; each carries a
        // title and the fragment its tab shows.
        List<TabEntry> tabs = Arrays.asList(
                new TabEntry(R.drawable.ssound_ic_back, R.color.ssound_colorPrimary, R.color.ssound_color_333333, "one", first),
                new TabEntry(R.drawable.ssound_ic_back, R.drawable.ssound_ic_back, R.color.ssound_colorPrimary,
                        R.color.ssound_color_333333, "two", second));
        final List<Object[]> heard = new ArrayList<>();
        // Set before setupTabs; the asserts below expect setup to show index 1 and leave index 0
        // unadded.
        tabView.setTabViewDefaultPosition(1);
        tabView.setupTabs(tabs, activity.getSupportFragmentManager());
        // Registered after setupTabs, so any selection made during setup is not recorded; only the
        // later click adds the single entry to heard.
        tabView.setOnTabChildClickListener((position, oldTab, nowTab) -> heard.add(new Object[]{position, oldTab, nowTab}));
        // Fragment transactions run asynchronously on the main looper, so it is drained before the
        // fragment manager is queried.
        shadowOf(getMainLooper()).idle();

        // the default position is shown, tagged by simple class name
        assertSame(second, activity.getSupportFragmentManager().findFragmentByTag("OtherFragment"));
        assertTrue(second.isVisible());
        // The first page has not been added at all yet, not merely hidden.
        assertFalse(first.isAdded());

        // a tap on the first tab shows it, hides the second and tells the listener old and new
        ((ViewGroup) tabView.getChildAt(1)).getChildAt(0).performClick();
        // Lets the show/hide transaction started by the click run before visibility is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(first.isVisible());
        assertTrue(second.isHidden());
        assertEquals(1, heard.size());
        // Position is the tapped index, boxed to Integer in the Object array; old and new are the
        // very TabEntry instances passed in, compared by identity.
        assertEquals(0, heard.get(0)[0]);
        assertSame(tabs.get(1), heard.get(0)[1]);
        assertSame(tabs.get(0), heard.get(0)[2]);

        // the shown page's toolbar reports left, right and centre clicks to their listeners
        final List<String> clicks = new ArrayList<>();
        first.toolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                clicks.add("left");
            }
        });
        // Left uses the toolbar's own listener interface, while right and centre take lambdas.
        first.toolBar.setRightClickListener(v -> clicks.add("right"));
        first.toolBar.setCenterClickListener(v -> clicks.add("center"));
        first.toolBar.setRightTxt("save");
        first.toolBar.getLeftView().performClick();
        first.toolBar.getRightView().performClick();
        first.toolBar.getCenterView().performClick();
        // The list's content and order show that each click reached its own listener and no other.
        assertEquals(Arrays.asList("left", "right", "center"), clicks);

        // red dots stay hidden once the user has seen them
        tabView.setRedDot(true);
        tabView.setDotVisible(0, true);
        // Child 1 of the TabView holds the tab items; the dot is looked up by id inside item 0,
        // the tab setDotVisible just targeted.
        View dot = ((ViewGroup) ((ViewGroup) tabView.getChildAt(1)).getChildAt(0)).findViewById(R.id.id_tab_item_dot);
        assertEquals(View.GONE, dot.getVisibility());
    }
}
