/*
 * Hosts the exam records screen: a ViewPager with an uncompleted-records tab and a
 * completed-records tab, joined to a tab strip, with the toolbar's left button closing the screen.
 * The static starters launch MockExamRecordsActivity with the index of the tab to open first.
 * onCreate selects that tab only after the adapter and tab strip are attached. The activity
 * finishes itself on EVENT_SCHOOL_REPORT_HOME and, when destroyed, posts EVENT_CLOSE_TP_HOME,
 * which RecordsCompletedFragment answers with a refresh.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.widget.MyTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.StatusBarHelper;

/**
 * 历届记录activity
 */
public class BaseMockExamRecordsActivity extends BaseActivity {
    private SToolBar mSToolBar;
    private ViewPager mViewPager;
    private MyTabLayout mMyTabLayout;
    private List<Fragment> mFragmentList;
    private MockPagerAdapter mMockPagerAdapter;
    /**
     * Intent extra holding the page index to open first, read back in onCreate.
     */
    public static final String MOCK_EXAM_ACTIVITY_FLAG = "mock_exam_activity.flag";
    public static final String MOCK_EXAM_ACTIVITY_FLAG_TIME = "mock_exam_activity.flag.time";
    private int mCurrentFlag = 0;
    /**
     * 未完成
     */
    public static final int FLAG_LEFT = 0;
    /**
     * 完成
     */
    public static final int FLAG_RIGHT = 1;


    public static void startActivity(Activity activity) {
        startActivity(activity,FLAG_LEFT);
    }

    /**
     * Starts the route-annotated subclass rather than this class; flag should be FLAG_LEFT or
     * FLAG_RIGHT, which match the page order built in onCreate.
     */
    public static void startActivity(Activity activity, int flag) {
        Intent intent = new Intent(activity, MockExamRecordsActivity.class);
        intent.putExtra(MOCK_EXAM_ACTIVITY_FLAG,flag);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_mock_exam_record);
        StatusBarHelper.setStatusBar(this);
        // Without the extra the screen opens on the uncompleted tab.
        mCurrentFlag = getIntent().getIntExtra(MOCK_EXAM_ACTIVITY_FLAG,FLAG_LEFT);
        mViewPager = findViewById(R.id.view_pager);
        mMyTabLayout = findViewById(R.id.mock_tab_layout_new);
        mSToolBar  = (SToolBar) fIb(R.id.id_mock_exam_record_tool_bar);
        mFragmentList = new ArrayList<Fragment>();
        // The order fixes the tab indices: 0 is FLAG_LEFT (uncompleted), 1 is FLAG_RIGHT
        // (completed).
        mFragmentList.add(new RecordsUnCompletedFragment());
        mFragmentList.add(new RecordsCompletedFragment());
        mMockPagerAdapter = new MockPagerAdapter(getSupportFragmentManager(),mFragmentList);
        mViewPager.setAdapter(mMockPagerAdapter);
        mMyTabLayout.setViewPager(mViewPager);
        // Must follow setAdapter, since selection needs the pages; ViewPager clamps out-of-range
        // values, so a flag of 5 opens the completed tab.
        mViewPager.setCurrentItem(mCurrentFlag);
        setListener();
    }



    private void setListener() {
        mSToolBar.setLeftClickListener(new SToolBar.OnToolBarClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        // The fragments are registered with the event bus themselves, so nothing is forwarded.
        if (messageEvent.eventType == EventType.EVENT_SCHOOL_REPORT_HOME){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destruction, including configuration changes that recreate the activity.
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_CLOSE_TP_HOME));
    }


    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public String getPageName() {
        return "MockExamRecordsActivity";
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has created in the FragmentManager, so getItem
     * is only asked for a position whose fragment is not there yet; the list must keep its order
     * for the adapter's life.
     */
    public class MockPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragmentList;
        public MockPagerAdapter(FragmentManager fm,List<Fragment> list) {
            super(fm);
            mFragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
