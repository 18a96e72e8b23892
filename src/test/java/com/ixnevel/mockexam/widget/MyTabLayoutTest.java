/*
 * Builds a MyTabLayout from an attribute set that holds a comma-separated tab list, and binds it
 * to a two-page ViewPager of plain views. The test checks three things: one tab view per entry,
 * that tapping a tab moves the pager, and that moving the pager back gives the first tab a white
 * title after a draw.
 */
package com.ixnevel.mockexam.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevel.mockexam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The records screen's two-segment tab bar: its tabs come from the attribute and drive the pager both ways. */
@RunWith(RobolectricTestRunner.class)
public class MyTabLayoutTest {

    @Test
    public void tabsComeFromTheAttributeAndFollowThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "Listening,Speaking" splits into two tabs, in that order.
        MyTabLayout tabs = new MyTabLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ssound_tab_tabs, "Listening,Speaking").build());
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            // The adapter's count of two matches the two tabs.
            @Override public int getCount() { return 2; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        tabs.setViewPager(pager);

        assertEquals(2, tabs.getChildCount());
        assertEquals("Speaking", ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_tab_title)).getText());

        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(0);
        // Draws the bar once onto a 10×10 bitmap, so the colour check below comes after a draw
        // pass.
        tabs.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(android.graphics.Color.WHITE,
                ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_tab_title)).getCurrentTextColor());
    }
}
