/*
 * Builds the tabs of the home screen and handles switching between them, by overriding hooks of
 * BaseAppHomeActivity. Homework, practice, mock exam and dubbing tabs are each added only when
 * their BuildConfigs flag is on, in that order, and the "me" tab is always added last. When the
 * activity is rebuilt with saved state, each tab reuses a fragment already held by the fragment
 * manager under the fragment class's simple name; otherwise it creates a fresh fragment. The click
 * listener stores the visible position, darkens the status bar, and posts a user-info reload event
 * when the tab at tableIndex is chosen. At position 2 it also triggers red-dot statistics when
 * SWITCH_OPERATION is on.
 */
package com.galnerex.caidou.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.os.Bundle;
import android.util.Log;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;
import com.galnerex.caidou.R;
import com.galnerex.caidou.utils.RedDotHelper;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.practive.ui.XSNPracticeFragment;
import com.galnerex.task.ui.XSTaskFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.StatusBarHelper;
import unnamed.TabEntry;

/**
 * youtoo版本逻辑
 * 课后作业
 * 口语练习
 * 试卷
 * 配音
 * 我的
 */
@Route(path = RouterUrl.MAIN_ACTIVITY_HOME)
public class AppHomeActivity extends BaseAppHomeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected List<TabEntry> initTableViewList(Bundle savedInstanceState) {
        // List order becomes tab position, and because the first four tabs are optional a tab's
        // index varies; for example, with practice hidden, mock exam sits at 1 instead of 2.
        List<TabEntry> list = new ArrayList<>();
        XSTaskFragment xstFragment;
        XSNPracticeFragment xsPracFragment;
        MockExamFragment mockExamFragment;
        MeFragment meFragment;
        DubbingFragment dubbingFragment;
        Log.d("juese", "initTabViewList   " + (savedInstanceState == null));
        if (BuildConfigs.getInstance().isShowHomeWork()) {
            // Reuse only when there is saved state and a fragment tagged with the simple class
            // name exists. This keeps a restored fragment instead of stacking a second copy; on a
            // fresh start it always calls getInstance.
            xstFragment = savedInstanceState != null && getSupportFragmentManager().findFragmentByTag
                    (XSTaskFragment.class.getSimpleName()) != null ?
                    (XSTaskFragment) getSupportFragmentManager()
                            .findFragmentByTag(XSTaskFragment.class.getSimpleName()) :
                    XSTaskFragment.getInstance();
            // Each entry pairs a normal and a selected icon, the selected and unselected colours,
            // a label taken from BuildConfigs, and the fragment.
            list.add(new TabEntry(R.drawable.ssound_ic_skin_tab_homework_youtoo,
                    R.drawable.ssound_ic_skin_tab_homework_sel_youtoo,
                    R.color.ssound_tab_select_color,
                    R.color.ssound_table_unselect_color,
                    BuildConfigs.getInstance().getHomeWorkText(),
                    xstFragment));
        }

        if (BuildConfigs.getInstance().isShowPractice()) {
            xsPracFragment = savedInstanceState != null && getSupportFragmentManager().findFragmentByTag
                    (XSNPracticeFragment.class.getSimpleName()) != null ?
                    (XSNPracticeFragment) getSupportFragmentManager()
                            .findFragmentByTag(XSNPracticeFragment.class.getSimpleName()) :
                    XSNPracticeFragment.getInstance();
            list.add(new TabEntry(R.drawable.ssound_ic_skin_tab_exercise_youtoo, R.drawable
                    .ssound_ic_skin_tab_exercise_sel_youtoo, R.color.ssound_tab_select_color,
                    R.color.ssound_table_unselect_color, BuildConfigs.getInstance()
                    .getPracticeText(), xsPracFragment));
        }

        if (BuildConfigs.getInstance().isShowMockExam()) {
            // Same restore-or-create rule as above, but a fresh mock exam fragment comes from
            // newInstance rather than getInstance.
            mockExamFragment = savedInstanceState != null && getSupportFragmentManager().findFragmentByTag
                    (MockExamFragment.class.getSimpleName()) != null ?
                    (MockExamFragment) getSupportFragmentManager()
                            .findFragmentByTag(MockExamFragment.class.getSimpleName()) :
                    MockExamFragment.newInstance();
            list.add(new TabEntry(R.drawable.ssound_ic_tab_exam_youtoo,
                    R.drawable.ssound_ic_tab_exam_sel_youtoo, R.color.ssound_tab_select_color, R.color
                    .ssound_table_unselect_color, BuildConfigs.getInstance().getMockExamText(),
                    mockExamFragment));
        }

        if (BuildConfigs.getInstance().isShowDubbing()) {
            dubbingFragment = savedInstanceState != null && getSupportFragmentManager().findFragmentByTag
                    (DubbingFragment.class.getSimpleName()) != null ?
                    (DubbingFragment) getSupportFragmentManager()
                            .findFragmentByTag(DubbingFragment.class.getSimpleName()) :
                    DubbingFragment.newInstance();
            // Unlike the tabs above, the dubbing label is a fixed string rather than text from
            // BuildConfigs.
            list.add(new TabEntry(R.drawable.ssound_ic_skin_tab_composition_youtoo, R.drawable
                    .ssound_ic_skin_tab_composition_sel_youtoo, R.color.ssound_tab_select_color,
                    R.color.ssound_table_unselect_color, "配音",
                    dubbingFragment));
        }

        // No flag guards this tab, so it is always present and always has index list.size() minus
        // one.
        meFragment = savedInstanceState != null && getSupportFragmentManager().findFragmentByTag
                (MeFragment.class.getSimpleName()) != null ?
                (MeFragment) getSupportFragmentManager().findFragmentByTag(MeFragment.class
                        .getSimpleName()) : MeFragment.newInstance();
        list.add(new TabEntry(R.drawable.ssound_ic_skin_tab_me_youtoo, R.drawable
                .ssound_ic_skin_tab_me_sel_youtoo, R.color.ssound_tab_select_color, R.color
                .ssound_table_unselect_color, "我的",
                meFragment));
        return list;
    }

    @Override
    protected void setTabViewListener(int tableIndex,RedDotHelper redDotHelper) {
        mTabView.setOnTabChildClickListener((VisiablePosition, oldView, currentView) -> {
            // The field must be set first, because the position-2 check further down reads
            // mVisiablePosition rather than the lambda parameter.
            this.mVisiablePosition = VisiablePosition;
            mTabView.setTabViewDefaultPosition(VisiablePosition);
            Log.e("TAG", "initUI: "+ DubbingFragment.start );
            // Runs on every tab click, so each tab is shown with a dark status bar regardless of
            // which one is picked.
            StatusBarHelper.setStatusBarDark(this,true);
            // tableIndex comes from the caller. Only a click on that index posts
            // EVENT_ME_LOAD_USER_INFO, so listeners refresh user info when that tab is entered.
            if (VisiablePosition == tableIndex) {
                EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(EventType.EVENT_ME_LOAD_USER_INFO));
            }

            // Position 2 is fixed while the tab set varies. With all tabs shown it is mock exam;
            // with homework hidden it becomes dubbing. So the red-dot call follows whatever tab
            // lands third.
            if (mVisiablePosition == 2){
                if (BuildConfigs.SWITCH_OPERATION){
                    //统计红点
                    redDotHelper.autoDot(VisiablePosition,false);
                }
            }
        });
    }


    @Override
    protected int getContentView() {
        // Layout for this home screen; the inherited mTabView used in the listener is expected to
        // come from it.
        return R.layout.ssound_activity_student_home_youtoo;
    }
}
