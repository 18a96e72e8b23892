/*
 * Stacks a content frame, which takes all spare height, over a horizontal bar of equal-width tab
 * items. setupTabs must run first: it stores the entries and the FragmentManager, builds one
 * TabItemView per TabEntry and selects the default tab. selectTab then shows the chosen entry's
 * fragment in one transaction, hides the others, recolours every item and tells the listener,
 * while the red-dot methods toggle dot views on the same items.
 */
package com.example.ui.widget.tabview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.example.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabEntry;

/**
 * Bottom tab bar with the page above it: each TabEntry gets a TabItemView; selecting a tab shows
 * its fragment (added once, tagged with its simple class name) and hides the others.
 */
public class TabView extends LinearLayout {

    /** Whether tab red dots may show at all (off once the user has seen them). */
    public static boolean showDot = true;

    private final FrameLayout mContent;
    private final LinearLayout mTabBar;
    /**
     * Parallel to mTabEntries: index i is the view for entry i, which selectTab and setDotVisible
     * rely on.
     */
    private final List<TabItemView> mItemViews = new ArrayList<>();
    private List<TabEntry> mTabEntries = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private int mDefaultPosition = 0;
    /**
     * -1 means nothing is selected yet, so selectTab reports a null old entry.
     */
    private int mCurrentPosition = -1;
    private OnTabChildClickListener mListener;

    public interface OnTabChildClickListener {
        void onTabChildClick(int position, TabEntry oldTabEntry, TabEntry nowTabEntry);
    }

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new FrameLayout(context);
        // Fragments are added into this id, so the frame needs it before the first selectTab.
        mContent.setId(R.id.tab_view_content);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mTabBar = new LinearLayout(context);
        mTabBar.setOrientation(HORIZONTAL);
        mTabBar.setBackgroundColor(ContextCompat.getColor(context, R.color.ssound_white));
        addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabViewDefaultPosition(int position) {
        mDefaultPosition = position;
    }

    public void setOnTabChildClickListener(OnTabChildClickListener listener) {
        mListener = listener;
    }

    /** Builds one tab per entry and shows the default position's fragment. */
    public void setupTabs(List<TabEntry> tabEntries, FragmentManager fragmentManager) {
        mTabEntries = tabEntries;
        mFragmentManager = fragmentManager;
        mTabBar.removeAllViews();
        mItemViews.clear();
        int titleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics());
        for (int i = 0; i < tabEntries.size(); i++) {
            TabEntry entry = tabEntries.get(i);
            TabItemView itemView = new TabItemView(getContext());
            itemView.setIconParams(entry.iconSel, entry.icon, color(entry.unselColor));
            itemView.setTitleParams(entry.title, color(entry.unselColor), titleSize);
            itemView.refresh();
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            mTabBar.addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mItemViews.add(itemView);
        }
        // Reset so the first selection after a rebuild reports no old entry instead of one from
        // the previous list.
        mCurrentPosition = -1;
        if (!tabEntries.isEmpty()) {
            // The stored default is clamped into range: 5 with three tabs selects 2, and -1
            // selects 0.
            selectTab(Math.min(Math.max(mDefaultPosition, 0), tabEntries.size() - 1));
        }
    }

    /** Shows the tab's fragment and colours; the listener hears every selection, reselection too. */
    public void selectTab(int position) {
        // Before setupTabs the entry list is empty, so this check returns before the still-null
        // FragmentManager is used.
        if (position < 0 || position >= mTabEntries.size()) {
            return;
        }
        TabEntry old = mCurrentPosition >= 0 ? mTabEntries.get(mCurrentPosition) : null;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mTabEntries.size(); i++) {
            TabEntry entry = mTabEntries.get(i);
            Fragment fragment = entry.fragment;
            boolean selected = i == position;
            if (selected) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    // The first selection adds the fragment under the content id, tagged with its
                    // simple class name; later selections only show it, so it stays added while
                    // hidden.
                    transaction.add(mContent.getId(), fragment, fragment.getClass().getSimpleName());
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            int colour = color(selected ? entry.selColor : entry.unselColor);
            // Falls back to the normal icon when no selected icon is set (0).
            int icon = selected && entry.iconSel != 0 ? entry.iconSel : entry.icon;
            mItemViews.get(i).updateColors(icon, colour, colour);
        }
        // Allowing state loss lets a tab be selected after the activity has saved its state
        // without throwing.
        transaction.commitAllowingStateLoss();
        mCurrentPosition = position;
        if (mListener != null) {
            mListener.onTabChildClick(position, old, mTabEntries.get(position));
        }
    }

    /** Called with whether the user has already seen the red dots. */
    public void setRedDot(boolean seen) {
        // The flag is static, so it is shared by every TabView; passing false only sets it and
        // does not show any dots again.
        showDot = !seen;
        if (!showDot) {
            for (TabItemView itemView : mItemViews) {
                itemView.getTvDot().setVisibility(GONE);
            }
        }
    }

    public void setDotVisible(int position, boolean visible) {
        // Out-of-range positions are ignored.
        if (position >= 0 && position < mItemViews.size()) {
            mItemViews.get(position).setDotVisible(visible);
        }
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }
}
