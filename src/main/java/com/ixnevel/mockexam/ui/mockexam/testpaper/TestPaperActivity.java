package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;

/**
 * Answering an older-format (v0) paper, whose entries are in
 * BaseAnswerHomeActivity.mFinalTestPaperLists: the start that the answering home's v0 branch
 * calls. This build reads every paper as v1 (PagerVersionHelper), so papers are answered in
 * TestPaperV1Activity and this screen is not reached.
 */
public class TestPaperActivity extends BaseActivity {
    public static final String EXTRA_TASK_ID = "test_paper.task_id";
    public static final String EXTRA_POSITION = "test_paper.position";
    public static final String EXTRA_TIME = "test_paper.time";
    public static final String EXTRA_END_TIME = "test_paper.end_time";
    public static final String EXTRA_IS_H5 = "test_paper.is_h5";
    public static final String EXTRA_RESULT_ID = "test_paper.result_id";

    public static void startActivity(Activity from, PublishEntity publishEntity, int position, long time,
                                     String endTime, String taskId, boolean isH5, String resultId) {
        Intent intent = new Intent(from, TestPaperActivity.class);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_TIME, time);
        intent.putExtra(EXTRA_END_TIME, endTime);
        intent.putExtra(EXTRA_IS_H5, isH5);
        intent.putExtra(EXTRA_RESULT_ID, resultId);
        from.startActivity(intent);
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public String getPageName() {
        return "ssExamPaperV0";
    }
}
