/*
 * Answer home screen, opened through its router path, which fills the layout hooks of
 * BaseAnswerHomeActivity. initLayoutView binds the views, sets up the question-category list and
 * chooses between a single start button and separate practice and formal buttons. initView reads
 * the paper from mAnswerHomeEntity, which must already be loaded. It fills the title, description
 * and category list, and may then show a score-requirement dialog for the task. Several fields
 * used here, such as mEnterStart, isSwitchMode and task_info, are declared in the base class.
 */
package com.ixnevel.mockexam.ui.mockexam;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.AbnormalStateView;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerPaperEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerQuestionsEntity;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.AnswerQuestionsEntityDelegate;
import com.ixnevel.mockexam.ui.mockexam.ui.TipsPracticeDialog;
import com.ixnevel.mockexam.utils.DateUtils;

import java.util.HashMap;

import unnamed.ItemViewDelegate;
import unnamed.RotatingProgressDialog;
import unnamed.TLogHelper;

@Route(path = RouterUrl.MOCK_EXAM_ACTIVITY_ANSWER_HOME)
public class AnswerHomeActivity extends BaseAnswerHomeActivity {

    private ImageButton mBackButton;
    private TextView mMockTitle;
    private TextView mMockDesc;
    private RecyclerView mAnswerRv;
    private MultiItemStatusAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, the layout is drawn under a transparent status bar. On KitKat only the
        // translucent-status flag is available. Older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.ssound_activity_mock_exam_layout;
    }

    @Override
    protected void initLayoutView() {
        mBackButton = (ImageButton) findViewById(R.id.mock_back);
        // The header back button behaves like the system back key.
        mBackButton.setOnClickListener(v -> onBackPressed());
        mMockTitle = (TextView) findViewById(R.id.mock_title);
        mMockDesc = (TextView) findViewById(R.id.mock_desc);
        mEnterStart = (TextView) findViewById(R.id.enter_start);
        mMockPractice = (TextView) findViewById(R.id.exam_mock_practice);
        mMockFormal = (TextView) findViewById(R.id.exam_mock_formal);
        mAnswerRv = (RecyclerView) findViewById(R.id.answer_rv);
        mAdapter = new MultiItemStatusAdapter();
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        // Only AnswerQuestionsEntity items have a delegate, so these are the item types the list
        // can render.
        map.put(AnswerQuestionsEntity.class, new AnswerQuestionsEntityDelegate());
        mAdapter.addItemDelegate(map);
        mAdapter.setDefaultState();
        WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(AnswerHomeActivity.this);
        manager.setOrientation(WrapperLinerLayoutManager.VERTICAL);
        mAnswerRv.setLayoutManager(manager);
        mAnswerRv.setAdapter(mAdapter);
        mAbnormalStateView = (AbnormalStateView) findViewById(R.id.abnormal_state_view);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
        mTextFreshView = (TextView) findViewById(R.id.text_fresh_homework);
        // The no-network refresh text re-requests the summary through the base class.
        mTextFreshView.setOnClickListener(v -> getSummaryInfo());
        mDownloadProgressDialog = new RotatingProgressDialog(this);
        if (isSwitchMode) {
            // INVISIBLE, not GONE, keeps the hidden buttons' space, so the layout does not shift
            // between modes.
            mEnterStart.setVisibility(View.INVISIBLE);
            mMockPractice.setVisibility(View.VISIBLE);
            mMockFormal.setVisibility(View.VISIBLE);
            // The preference defaults to true and is cleared before the dialog opens. The practice
            // tip therefore appears only the first time switch mode is entered.
            if (SPUtils.getInstance(this).getBoolean("tips_practice_dialog", true)) {
                SPUtils.getInstance(this).putBoolean("tips_practice_dialog", false);
                tipsPracticeDialog = new TipsPracticeDialog(this, R.style.Dialog);
                tipsPracticeDialog.show();
            }

        } else {
            mEnterStart.setVisibility(View.VISIBLE);
            mMockPractice.setVisibility(View.INVISIBLE);
            mMockFormal.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void initView() {
        AnswerPaperEntity paper = mAnswerHomeEntity.paper;
        // For an H5 launch the exam name passed in is shown. Otherwise the paper's own name is
        // used.
        mMockTitle.setText(mIsH5Flag ? mExamName : paper.aname);
        mMockDesc.setText(
                "共" + paper.totalQuestion + "题・预计用时" + DateUtils.parseTime(
                        paper.totalTime));
        // Clearing first makes each initView call replace the category list rather than append to
        // it.
        mAdapter.clear();
        mAdapter.addAll(mAnswerHomeEntity.category);
        if (task_info != null && task_info.getResult_require() != null) {
            // result_require is treated as a percentage of the total score. For example, 80 with a
            // total score of 150 gives 0.8 × 150 = 120, shown as "120.0". No dialog appears if
            // either value is 0 or below.
            int tempTargetPercentage = XSNumberFormatUtils
                    .stringFormatInt(task_info.getResult_require());
            if (tempTargetPercentage > 0 && paper.totalScore > 0) {
                String showRequireWord = String.format("%.1f",
                        ((double) tempTargetPercentage / (double) 100) * paper.totalScore);
                // The dialog is skipped and the method returns when the activity is finishing,
                // because a dialog cannot be shown on an activity that is being destroyed.
                if (isFinishing()) {
                    TLogHelper.error(AnswerHomeActivity.class.getSimpleName(),
                            "Activity 在销毁过程中 不能显示 弹窗 ....");
                    return;
                }
                XSDialogUtils.showWorkRequireDialog(this, showRequireWord, task_info.getRedo_number());
            }
        }
    }





}
