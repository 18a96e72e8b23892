package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;

/**
 * Answering a v1 paper. Answer home starts it with the paper's pages already in
 * BaseAnswerHomeActivity.sPaperPageList / sPaperDetailData. Only the start is written so far; the
 * answering itself belongs to the answering screen's own work.
 */
public class BaseTestPaperV1Activity extends BaseActivity {
    public static final String EXTRA_TASK_ID = "test_paper_v1.task_id";
    public static final String EXTRA_PAGE = "test_paper_v1.page";
    public static final String EXTRA_TIME = "test_paper_v1.time";
    public static final String EXTRA_RESULT_END_TIME = "test_paper_v1.result_end_time";
    public static final String EXTRA_CATEGORY = "test_paper_v1.category";
    public static final String EXTRA_IS_H5 = "test_paper_v1.is_h5";
    public static final String EXTRA_RESULT_ID = "test_paper_v1.result_id";
    public static final String EXTRA_EXAM_NAME = "test_paper_v1.exam_name";
    public static final String EXTRA_CREATED = "test_paper_v1.created";
    public static final String EXTRA_CAN_STOP = "test_paper_v1.can_stop";
    public static final String EXTRA_COUNTDOWN = "test_paper_v1.countdown";
    public static final String EXTRA_SWITCH_MODE = "test_paper_v1.switch_mode";
    public static final String EXTRA_FORMAL_EXAM = "test_paper_v1.formal_exam";
    public static final String EXTRA_ANSWER_PROCESS = "test_paper_v1.answer_process";

    /**
     * The task id of the publish entity and the given task id are the same task; the given one
     * is kept.
     */
    public static void startActivity(Activity from, PublishEntity publishEntity, int page, long time,
                                     String resultEndTime, String taskId, int category, boolean isH5,
                                     String resultId, String examName, String created, boolean isCanStop,
                                     long countdown, boolean isSwitchMode, boolean isFormalExam,
                                     Integer answerProcess) {
        Intent intent = new Intent(from, TestPaperV1Activity.class);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        intent.putExtra(EXTRA_PAGE, page);
        intent.putExtra(EXTRA_TIME, time);
        intent.putExtra(EXTRA_RESULT_END_TIME, resultEndTime);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_IS_H5, isH5);
        intent.putExtra(EXTRA_RESULT_ID, resultId);
        intent.putExtra(EXTRA_EXAM_NAME, examName);
        intent.putExtra(EXTRA_CREATED, created);
        intent.putExtra(EXTRA_CAN_STOP, isCanStop);
        intent.putExtra(EXTRA_COUNTDOWN, countdown);
        intent.putExtra(EXTRA_SWITCH_MODE, isSwitchMode);
        intent.putExtra(EXTRA_FORMAL_EXAM, isFormalExam);
        intent.putExtra(EXTRA_ANSWER_PROCESS, answerProcess == null ? 0 : answerProcess);
        from.startActivity(intent);
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public String getPageName() {
        return "ssExamPaper";
    }
}
