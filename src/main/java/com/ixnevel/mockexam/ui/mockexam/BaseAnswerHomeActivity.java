/*
 * Shows the summary screen for one mock exam paper and leads the user from it into an answering
 * screen. onCreate reads the paper, task and result ids from a deep-link Uri or from Intent
 * extras, builds the views, then getSummaryInfo fetches the summary that initView draws as one row
 * per category. A start button runs startMockExam, which checks the network, asks for mobile-data
 * consent and RECORD_AUDIO, then publishes a task through formPublishPager (non-H5) or goes
 * straight to getPagerViewInfo (H5). The paper version picks startTestPager, which opens
 * TestPaperActivity, or startTestPagerV1, which opens BaseTestPaperV1Activity; each starts the
 * task and downloads audio first. Parsed paper data lives in public static fields, and the single
 * args map is cleared and refilled before each tracking call.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.widget.AbnormalStateView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerPaperEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerQuestionsEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerTaskInfoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.testpager.LastProblemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPDatasAnalysisController;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TestPaperActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.BaseTestPaperV1Activity;
import com.ixnevel.mockexam.ui.mockexam.ui.TipsPracticeDialog;
import com.ixnevel.mockexam.utils.DateUtils;
import com.ixnevel.mockexam.utils.DensityUtil;
import com.ixnevel.mockexam.utils.JsonUtils;
import com.ixnevel.mockexam.utils.TPUrlsUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.xs.utils.NetWorkUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CollectionUtil;
import unnamed.DialogFactory;
import unnamed.ImageLoader;
import unnamed.RotatingProgressDialog;
import io.reactivex.Observer;
import unnamed.TLogHelper;
import unnamed.TrackerFacade;

/**
 * 答题首页
 */
public class BaseAnswerHomeActivity extends BaseActivity {

    public static final String TAG = "AnswerHomeActivity";
    /**
     * Intent extra keys, read in onCreate only when the Intent carries no data Uri. A Uri supplies
     * the same values through the query parameters paperId, taskId, resultId, paperName,
     * isSwitchMode and isH5, and it has no creation time.
     */
    public static final String EXTRA_PAGER_ID = "answer_home_a.pager_id";
    public static final String EXTRA_TASK_ID = "answer_home_a.task_id";
    public static final String EXTRA_IS_H5 = "answer_home_a.is_h5";
    public static final String EXTRA_EXAM_NAME = "answer_home_a.exam_name";
    public static final String EXTRA_EXAM_SWITCH = "answer_home_mock.switch";
    public static final String EXTRA_EXAM_RESULT = "answer_home_a.result_id";
    public static final String EXTRA_CREATE = "answer_home_a.created";//正式考试获取到的创建时间
    /**
     * Static, so it is shared by every instance for the life of the process. startTestPagerV1
     * replaces it with the server's page list. Each inner list is one page, and
     * getLastQuestionIndex treats its beans with stitle_type "3" as questions.
     */
    public static List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> sPaperPageList = new ArrayList<>();
    /**
     * Static and replaced in startTestPagerV1 with the paper_detail_data of the fetched paper.
     */
    public static TestPaperV1Entity.DataBean.PaperDetailDataBean sPaperDetailData = new TestPaperV1Entity.DataBean.PaperDetailDataBean();//试卷详情
    /**
     * Countdown passed to the V1 answering screen. It is set only when etype parses to 8, as (end
     * stamp − startTime) × 1000; otherwise it keeps its earlier value, 0 on a fresh instance.
     */
    private long countdownTime = 0;
    /**
     * Passed to BaseTestPaperV1Activity. It becomes false only in H5 mode when task_info's etype
     * parses to 8, and the non-H5 summary path resets it to true.
     */
    private boolean isCanStop = true;
    /**
     * Static list of flattened old-format questions. dataAnalysis clears and refills it, and
     * mCurrentPostions indexes into it.
     */
    public static ArrayList<TestPaperEntity> mFinalTestPaperLists = new ArrayList<>();
    protected RotatingProgressDialog mDownloadProgressDialog;
    private SToolBar mSToolBar;
    protected AbnormalStateView mAbnormalStateView;
    private String mPagerId;
    private String mTaskId;
    /**
     * Resume position in mFinalTestPaperLists, worked out in startTestPager from the server's last
     * problem id; 0 when there is none.
     */
    private int mCurrentPostions = 0;
    private PublishEntity mPublishEntity;
    private StartTestPagerEntity mStartTestPagerEntity;
    protected AnswerHomeEntity mAnswerHomeEntity;
    private TestPaperEntity mTestPaperEntity;
    private TextView mTitleView;
    protected TextView mEnterStart, mMockPractice, mMockFormal;
    protected TextView mTextFreshView;
    protected RelativeLayout mNoNetworkView;
    private TextView mTotalTimeView, mTotalQuestionsView;
    private LinearLayout mAnswerLayout;
    private LinearLayout bottomLinearLayout;
    private RelativeLayout bottomRelativeLayout;
    private TextView mStudentSettingView;
    /**
     * One map shared by every tracking call in this class. Each use clears it first, so keys from
     * an earlier event do not leak into the next one.
     */
    private Map<String, String> args = new HashMap<>();
    private String mResultId;
    /**
     * Set only in H5 mode from the summary response. initView uses it to show the required-score
     * dialog, and it supplies etype.
     */
    protected AnswerTaskInfoEntity task_info;
    /**
     * Comes only from EXTRA_CREATE, so it is null after a Uri launch. Before the V1 screen opens,
     * an empty value is replaced with the current analytics date.
     */
    private String created;
    /**
     * Raw etype string from task_info. It is parsed to an int and compared with 8, both in the
     * summary callback and before the V1 time-window check.
     */
    private String etype;
    protected boolean mIsH5Flag;
    protected String mExamName;
    protected TipsPracticeDialog tipsPracticeDialog;
    /**
     * Chooses which bottom bar initLayoutView shows and whether the first-run tips dialog appears.
     * It is also forwarded to the V1 answering screen.
     */
    protected boolean isSwitchMode = false;
    /**
     * Set by the practice and formal buttons before startMockExam. mEnterStart leaves it
     * unchanged, so it keeps false or the value from the last tap.
     */
    private boolean isFormalExam = false;

    //供跳转使用
    public static void startActivity(Activity from, String pagerId) {
        // Both overloads target AnswerHomeActivity rather than this base class, and they set no
        // task id or H5 flag. The summary request therefore sends task_id "0".
        Intent intent = new Intent(from, AnswerHomeActivity.class);
        intent.putExtra(EXTRA_PAGER_ID, pagerId);
        from.startActivity(intent);
    }

    //限定的 mock 跳转
    public static void startActivity(Activity from, String pagerId, boolean isSwitchMode) {
        Intent intent = new Intent(from, AnswerHomeActivity.class);
        intent.putExtra(EXTRA_PAGER_ID, pagerId);
        intent.putExtra(EXTRA_EXAM_SWITCH, isSwitchMode);
        from.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "ssExamCategory";
    }

    @Override
    public String getSpmCntB() {
        return "a1z24vz0.27097956";
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A data Uri takes priority over extras; the two sources never mix, so extras are ignored
        // whenever a Uri is present.
        if (data != null) {
            mPagerId = data.getQueryParameter("paperId");
            mTaskId = data.getQueryParameter("taskId");
            mResultId = data.getQueryParameter("resultId");
            mExamName = data.getQueryParameter("paperName");
            String smode = data.getQueryParameter("isSwitchMode");
            // Boolean.parseBoolean returns true only for "true" in any case, so a missing or other
            // parameter value gives false.
            isSwitchMode = Boolean.parseBoolean(smode);
            String h5mode = data.getQueryParameter("isH5");
            mIsH5Flag = Boolean.parseBoolean(h5mode);
        } else {
            created = intent.getStringExtra(EXTRA_CREATE);
            mPagerId = intent.getStringExtra(EXTRA_PAGER_ID);
            mIsH5Flag = intent.getBooleanExtra(EXTRA_IS_H5, false);
            mTaskId = intent.getStringExtra(EXTRA_TASK_ID);
            mExamName = intent.getStringExtra(EXTRA_EXAM_NAME);
            mResultId = intent.getStringExtra(EXTRA_EXAM_RESULT);
            isSwitchMode = intent.getBooleanExtra(EXTRA_EXAM_SWITCH, false);
        }
        // initLayoutView must run first, because getSummaryInfo uses mNoNetworkView and
        // setListener attaches listeners to the views it looks up.
        initLayoutView();
        getSummaryInfo();
    }

    /**
     * Subclasses can swap the layout, but it must still contain every id that initLayoutView looks
     * up, or the casts and setters there fail.
     */
    protected int getContentLayout() {
        return R.layout.ssound_activity_answer_home;
    }

    /** 初始化控件 .. */
    protected void initLayoutView() {
        mSToolBar = (SToolBar) fIb(R.id.id_answer_home_bar);
        mAbnormalStateView = (AbnormalStateView) findViewById(R.id.abnormal_state_view);
        mTitleView = (TextView) findViewById(R.id.title);
        mTotalTimeView = (TextView) findViewById(R.id.total_time);
        mTotalQuestionsView = (TextView) findViewById(R.id.total_questions);
        bottomLinearLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottomRelativeLayout = (RelativeLayout) findViewById(R.id.bottom_layout_free);
        mEnterStart = (TextView) findViewById(R.id.enter_start);
        mMockPractice = (TextView) findViewById(R.id.exam_mock_practice);
        mMockFormal = (TextView) findViewById(R.id.exam_mock_formal);
        mNoNetworkView = findViewById(R.id.rv_no_network);
        mTextFreshView = findViewById(R.id.text_fresh_homework);
        // The refresh text reruns the whole summary fetch, which is the only way out of the
        // no-network view shown by getSummaryInfo.
        mTextFreshView.setOnClickListener(v -> getSummaryInfo());
        mDownloadProgressDialog = new RotatingProgressDialog(this);
        // isSwitchMode already holds its final value here, because onCreate reads the extras
        // before calling this method.
        if(isSwitchMode){
            bottomLinearLayout.setVisibility(View.GONE);
            bottomRelativeLayout.setVisibility(View.VISIBLE);
            // The "tips_practice_dialog" preference defaults to true and is written false before
            // the dialog shows. The tips therefore appear only on the first switch-mode launch per
            // install, even if the user closes the screen at once.
            boolean tips = SPUtils.getInstance(this).getBoolean("tips_practice_dialog",true);
            if(tips){
                SPUtils.getInstance(this).putBoolean("tips_practice_dialog",false);
                tipsPracticeDialog = new TipsPracticeDialog(this,R.style.Dialog);
                tipsPracticeDialog.show();
            }
        }else{
            bottomLinearLayout.setVisibility(View.VISIBLE);
            bottomRelativeLayout.setVisibility(View.GONE);
        }
    }

    /** 获取汇总界面信息 .. */
    protected void getSummaryInfo() {
        // Without a connection only the no-network view is shown: no request is made, and
        // setListener is not called. On a first launch offline, the start buttons stay without
        // listeners until a later call reaches the connected branch.
        if (!NetWorkUtil.getInstance().isConnected(this)) {
            mNoNetworkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetworkView.setVisibility(View.GONE);
            // Called on every connected fetch. View.setOnClickListener replaces any earlier
            // listener, so the button listeners are reset rather than stacked.
            setListener();
            if (mAbnormalStateView != null) {
                // The view goes to state 2 before the request and to 1 on success. Any error
                // except server code 3001 sets 3.
                mAbnormalStateView.setState(2);
            }
            Map<String, String> param = new HashMap<>();
            param.put("access-token", BuildConfigs.getInstance().getAccessToken());//token
            param.put("paper_id", mPagerId);//试卷id
            // The server gets the real task id only in H5 mode; every other launch asks with "0".
            param.put("task_id", mIsH5Flag ? mTaskId : "0");//获取考试任务
            PagerVersionHelper.summaryInfoParam(param, mPagerId);
            // The request runs on the io scheduler and its callbacks run on the main thread, which
            // is why onNext and onError can touch views directly.
            Api.instance().getMockExamService()
                    .getSummaryInfo(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<BaseEntity<AnswerHomeEntity>>() {

                        @Override
                        public void onNext(BaseEntity<AnswerHomeEntity> answerHomeEntityBaseEntity) {
                            args.clear();
                            args.put("url", "/examination/pager/summary");
                            args.put("status", "1000");
                            TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", args);
                            AnswerHomeEntity answerHomeEntity = answerHomeEntityBaseEntity.data;
                            if (mAbnormalStateView != null) {
                                mAbnormalStateView.setState(1);
                            }
                            mAnswerHomeEntity = answerHomeEntity;
                            // Example: an H5 task whose etype is "8" sets isCanStop false. An H5
                            // task with another etype, or without task_info, leaves isCanStop at
                            // its current value; non-H5 always resets it to true.
                            if(mIsH5Flag){
                                if(mAnswerHomeEntity != null){
                                    task_info = mAnswerHomeEntity.task_info;
                                    if(task_info !=  null){
                                        etype = task_info.getEtype();
                                        if( XSNumberFormatUtils.stringFormatInt(etype) == 8){
                                            isCanStop = false;//限定考试不能退出
                                        }
                                    }
                                }
                            }else {
                                isCanStop = true;//正式考试可以退出
                            }
                            // initView reads mAnswerHomeEntity.paper and category, so it must come
                            // after the assignment above.
                            initView();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            String status ;
                            // Code 3001 shows the task-deleted dialog; any other error goes to
                            // super.onError and the error state. The tracked status is the server
                            // code, or -1000 for any other error.
                            if (throwable instanceof XSServerException) {
                                XSServerException xsServerException = (XSServerException) throwable;
                                if (xsServerException.code == 3001) {//考试任务已删除
                                    UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(BaseAnswerHomeActivity.this));
                                } else {
                                    super.onError(throwable);
                                    if (mAbnormalStateView != null) {
                                        mAbnormalStateView.setState(3);
                                    }
                                }
                                // The tracked status is the numeric server code as text, for
                                // example "3001", in both sub-branches.
                                status = xsServerException.code + "";
                            } else {
                                super.onError(throwable);
                                if (mAbnormalStateView != null) {
                                    mAbnormalStateView.setState(3);
                                }
                                status = "-1000";
                            }
                            args.clear();
                            args.put("url", "/examination/pager/summary");
                            args.put("status", status);
                            args.put("msg", throwable.getMessage());
                            TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", args);
                        }
                    });
        }
    }

    /** 事件监听 .. */
    protected void setListener() {
        if (mAbnormalStateView != null) {
            // Retry from the error view: it shows the loading state, then refetches the summary.
            mAbnormalStateView.setErrorOnClickListener(view -> {
                mAbnormalStateView.setState(2);
                getSummaryInfo();
            });
        }
        if (mSToolBar != null) {
            mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {

                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        Log.d("juese"," setListener .... ");
        // The plain start button tracks no mock_practice key and does not touch isFormalExam.
        mEnterStart.setOnClickListener(v -> {
            args.clear();
            args.put("paper_id", mPagerId);
            args.put("task_id", mTaskId);
            args.put("result_id", mResultId);
            TrackerFacade.ctrlClickedWithArgs("Start", args);
            startMockExam();
        });//练习题
        mMockPractice.setOnClickListener(v -> {
            args.clear();
            args.put("paper_id", mPagerId);
            args.put("task_id", mTaskId);
            args.put("result_id", mResultId);
            args.put("mock_practice", "1");
            TrackerFacade.ctrlClickedWithArgs("Start", args);
            // Practice and formal differ only in the tracked mock_practice value and in
            // isFormalExam, which reaches the V1 answering screen.
            isFormalExam = false;
            startMockExam();
        });
        mMockFormal.setOnClickListener(v -> {
            args.clear();
            args.put("paper_id", mPagerId);
            args.put("task_id", mTaskId);
            args.put("result_id", mResultId);
            args.put("mock_practice", "0");
            TrackerFacade.ctrlClickedWithArgs("Start", args);
            isFormalExam = true;
            startMockExam();
        });
    }

    private void startMockExam() {
        // The fast availability check decides whether anything starts. When the network is not
        // available the user gets a toast and nothing else runs.
        if (!XSNetUtils.isNetAvailableFast()) {
            ToastUtils.showShort("网络连接不可用，请检查网络");
        } else {
            // On Wi-Fi the permission check starts at once. Any other connection first shows a
            // non-cancelable dialog, where cancel just dismisses it and continue goes on to
            // checkSelfPermission.
            if (WiFiUtils.isWifiConnected(this)) {
                checkSelfPermission();
            } else {
                DialogFactory.createDownloadDialog(this).setCancelable(false).
                        setNegativeText(com.ixnevel.h5.R.string.ssound_txt_add_to_class_cancel).
                        setNegativeListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        }).setPositiveText(com.ixnevel.h5.R.string.ssound_txt_download_continue).
                        setPositiveListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                checkSelfPermission();
                            }
                        }).setTitle("当前是非WiFi网络！").
                        setMessage("是否使用流量继续下载？").create().show();
            }

        }
    }

    /** 初始化界面信息 .. */
    protected void initView() {
        AnswerPaperEntity paperEntity = mAnswerHomeEntity.paper;
        // H5 launches show the name passed by the caller, which may be null; other launches show
        // the paper's aname from the summary.
        mTitleView.setText(mIsH5Flag ? mExamName : paperEntity.aname);
        // The estimated time comes from paper.totalTime through DateUtils.parseTime; the question
        // count is shown as given.
        mTotalTimeView.setText("预计用时：" + DateUtils.parseTime(paperEntity.totalTime));
        mTotalQuestionsView.setText("共" + paperEntity.totalQuestion + "题");
        mAnswerLayout = (LinearLayout) findViewById(R.id.answer_layout);
        // Clearing first matters because a refresh event reruns the summary and initView. Without
        // it, the category rows would be appended again.
        mAnswerLayout.removeAllViews();
        // One 8dp yellow oval is built once and shared by every category row. setBounds is
        // required because setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws
        // with the bounds already on the drawable.
        Drawable drawable = new GradientDrawable();
        ((GradientDrawable) drawable).setShape(GradientDrawable.OVAL);
        drawable.setBounds(0, 0, DensityUtil.dp2px(this, 8), DensityUtil.dp2px(this, 8));
        ((GradientDrawable) drawable).setColor(Color.parseColor("#F6CF4D"));
        for (int i = 0; i < mAnswerHomeEntity.category.size(); i++) {
            AnswerQuestionsEntity answerQuestionsEntity = mAnswerHomeEntity.category.get(i);
            View itemView = LayoutInflater.from(this).inflate(R.layout.ssound_view_answer_item, null);
            TextView categoryName = (TextView) itemView.findViewById(R.id.category_name);

            categoryName.setCompoundDrawables(drawable, null, null, null);
            categoryName.setCompoundDrawablePadding(DensityUtil.dp2px(this, 10));
            categoryName.setPadding(0, 0, DensityUtil.dp2px(this, 10), 0);

            categoryName.setText(answerQuestionsEntity.name);
            TextView questionNum = (TextView) itemView.findViewById(R.id.question_num);
            ImageView questionCompleted = (ImageView) itemView.findViewById(R.id.question_completed);
            // completed 1 shows the done icon. 0 shows the category score with one decimal, for
            // example totalScore "85" as "85.0分". Any other value shows "未做完".
            if (1 == answerQuestionsEntity.completed) {
                questionCompleted.setVisibility(View.VISIBLE);
                questionNum.setVisibility(View.GONE);
            } else if (answerQuestionsEntity.completed == 0) {
                questionCompleted.setVisibility(View.GONE);
                PagerVersionHelper.getCurrentPagerVersion(mAnswerHomeEntity.paper.id);
                questionNum.setVisibility(View.VISIBLE);
                questionNum.setText(formatOneDecimal(answerQuestionsEntity.totalScore) + "分");
            } else {//未做完
                questionCompleted.setVisibility(View.GONE);
                questionNum.setVisibility(View.VISIBLE);
                questionNum.setText("未做完");
            }
            mAnswerLayout.addView(itemView);
        }
        // The required score is result_require percent of the paper total. Example: require "80"
        // and totalScore 120 give 0.8 × 120 = 96.0, so the dialog shows "96.0" with redo_number.
        // Nothing shows if the percent or the total is 0 or less, or if the activity is finishing.
        if (task_info != null && task_info.getResult_require() != null) {
            int result_require = XSNumberFormatUtils.stringFormatInt(task_info.getResult_require());
            if (result_require > 0) {//预期成绩
                double totalScore = paperEntity.totalScore;//总分
                if (totalScore > 0) {
                    double s = Double.valueOf(result_require);
                    double writeScore = s / 100 * totalScore;
                    String stringResult = String.format("%.1f", writeScore);
                    if (isFinishing()) {
                        TLogHelper.error(TAG, "Activity 在销毁过程中 不能显示 弹窗 ....");
                    } else {
                        XSDialogUtils.showWorkRequireDialog(this, stringResult, task_info.getRedo_number());
                    }

                }

            }
        }

    }

    /**
     * A null or empty value counts as "0", giving "0.0". Pattern "0.0" always prints exactly one
     * decimal, so "7" gives "7.0" and "85.46" gives "85.5". A non-numeric string makes
     * Double.valueOf throw NumberFormatException.
     */
    protected String formatOneDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
        return decimalFormat.format(Double.valueOf(value));//format 返回的是字符串
    }

    /**
     * This no-argument method is separate from Context.checkSelfPermission(String).
     * startTPResquest runs from the callback handed to PermissionHelp's request for RECORD_AUDIO.
     */
    protected void checkSelfPermission() {
        PermissionHelp.with(this)
                .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                .request(() -> {
                    startTPResquest();
                });
    }

    protected void startTPResquest() {
        DialogUtilsV1.showLoadingDialog(this, "正在布置考试...");
        // H5 mode fetches the paper straight away with the task id it was given. Other launches
        // publish a task first, and formPublishPager continues to getPagerViewInfo from its
        // callback.
        if(mIsH5Flag){
            getPagerViewInfo();
        }else {
            formPublishPager(false, 0);
        }
    }

    /**
     * ignoreOld is false in every call shown, so ignore_old is always sent: 0 on the first
     * publish, 1 when the user declines to resume. etype and exam_etype are fixed to "1", and the
     * paper fields come from the summary, which must have loaded.
     */
    public void formPublishPager(boolean ignoreOld, int tags) {
        Map<String, String> map = new HashMap<>();
        map.put("aname", mAnswerHomeEntity.paper.aname);
        map.put("startdate", mAnswerHomeEntity.paper.nowTime);
        map.put("category", String.valueOf(mAnswerHomeEntity.paper.category));
        map.put("etype", "1");
        map.put("exam_etype", "1");
        map.put("pager_id", mPagerId);
        if (!ignoreOld) {
            map.put("ignore_old", String.valueOf(tags));
        }
        RetrofitRequestManager<PublishEntity> requestManager = new RetrofitRequestManager<PublishEntity>(this);
        requestManager.setSourceObservable(MoldTestRSManager.getInstance().formPublishPager(
                BuildConfigs.getInstance().getAccessToken(), map));
        requestManager.setObserverCallback(new ObserverCallback<PublishEntity>() {
            @Override
            public void onSuccess(PublishEntity publishEntity) {
                HashMap<String, String> errorMap = new HashMap<>();
                errorMap.clear();
                errorMap.put("url", "/examination/task/publish");
                errorMap.put("status", "1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", errorMap);
                // startTestPager and startTestPagerV1 read taskId from this entity in non-H5 mode,
                // so a publish must succeed before either runs.
                mPublishEntity = publishEntity;
                if (mPublishEntity.isOld == 0) {//是否已存在未处理考试
                    // isOld 0 goes straight on. Otherwise a dialog asks whether to resume: yes
                    // continues with the current entity, no publishes again with ignore_old 1, and
                    // that response replaces mPublishEntity.
                    getPagerViewInfo();
                } else {
                    DialogFactory.createFailedDialog(BaseAnswerHomeActivity.this).setCancelable(false).
                            setNegativeText(R.string.ssound_txt_no).
                            setNegativeListener(new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    formPublishPager(false, 1);
                                }
                            }).setPositiveText(R.string.ssound_txt_yes).
                            setPositiveListener(new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getPagerViewInfo();
                                }
                            }).setTitle("提示").
                            setMessage("是否从上次退出位置开始答题？").create().show();
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean local) {
                HashMap<String, String> errorMap = new HashMap<>();
                errorMap.clear();
                errorMap.put("url", "/examination/task/publish");
                errorMap.put("status", code);
                errorMap.put("msg", msg);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", errorMap);
                // On failure only the loading dialog closes; there is no toast or retry, so the
                // user starts again with a button.
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        requestManager.subscribe();
    }

    public void getPagerViewInfo() {
        DialogUtilsV1.showLoadingDialog(this, "正在获取试卷信息...");
        Map<String, String> param = new HashMap<>();
        param.put("access-token", BuildConfigs.getInstance().getAccessToken());//token
        param.put("id", mPagerId);//试卷id

        // The version is captured once here for the tracking url. onNext asks PagerVersionHelper
        // again when it picks the parser.
        final int version = PagerVersionHelper.getCurrentPagerVersion(mPagerId);

        PagerVersionHelper.getPagerInfoCompat(mPagerId).getPagerViewInfo(param)
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        TLogHelper.warn(TAG, "onSubscribe d:" + d);
                    }

                    @Override
                    public void onNext(String value) {
                        HashMap<String, String> errorMap = new HashMap<>();
                        // 30001000 selects the new-paper view url for tracking; any other version
                        // reports the older pager url.
                        if (version == 30001000) {
                            errorMap.put("url", "/exam/newpaper/view");
                        } else {
                            errorMap.put("url", "/examination/pager/view");
                        }
                        errorMap.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", errorMap);
                        TLogHelper.warn(TAG, "onNext testPaperEntity: " + mTestPaperEntity + " value  " + value);
                        // Any version other than 30001000 takes the old path: the raw JSON is
                        // parsed into mTestPaperEntity, which dataAnalysis later flattens. Version
                        // 30001000 parses into TestPaperV1Entity and continues only when the
                        // status is 1000 and data is not null.
                        if (PagerVersionHelper.getCurrentPagerVersion(mPagerId) != 30001000) {
                            mTestPaperEntity = JsonUtils.analysisTestPager(value);
                            startTestPager();
                        } else {
                            TestPaperV1Entity testPaperV1Entity = TestPaperV1Entity.objectFromData(value);
                            if (testPaperV1Entity != null && testPaperV1Entity.getStatus() == 1000) {
                                TestPaperV1Entity.DataBean data = testPaperV1Entity.getData();
                                if (data != null) {
                                    startTestPagerV1(data);
                                }
                            } else {
                                DialogUtilsV1.closeLoadingDialog();
                                // A parsed response with a non-1000 status shows the server's
                                // message. A null parse shows the fixed failure text.
                                String errMsg = testPaperV1Entity != null ? testPaperV1Entity.getMsg() : "获取试卷信息失败";
                                ToastUtils.showShort(errMsg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLogHelper.warn(TAG, "onError Throwable: " + e);
                        HashMap<String, String> errorMap = new HashMap<>();
                        if (version == 30001000) {
                            errorMap.put("url", "/exam/newpaper/view");
                        } else {
                            errorMap.put("url", "/examination/pager/view");
                        }
                        errorMap.put("status", "-1000");
                        errorMap.put("msg", e.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", errorMap);
                        // Any stream error records status "-1000" with the exception message, then
                        // closes the loading dialog and shows a toast.
                        DialogUtilsV1.closeLoadingDialog();
                        ToastUtils.showShort("获取试卷信息失败");
                    }

                    @Override
                    public void onComplete() {
                        TLogHelper.warn(TAG, "onComplete");
                    }
                });
    }

    /** 开始考试 .. */
    private void startTestPagerV1(TestPaperV1Entity.DataBean dataBean) {
        DialogUtilsV1.showLoadingDialog(this, "准备开始考试...");
        Map<String, String> param = new HashMap<>();
        param.put("access-token", BuildConfigs.getInstance().getAccessToken());//token
        // Non-H5 mode depends on mPublishEntity from formPublishPager; H5 mode uses the task id
        // from the launch.
        param.put("task_id", mIsH5Flag ? mTaskId : mPublishEntity.taskId);
        RetrofitRequestManager<StartTestPagerEntity> requestManager = new RetrofitRequestManager<StartTestPagerEntity>(this);
        requestManager.setSourceObservable(MoldTestRSManager.getInstance().startTestPager(param));
        requestManager.setObserverCallback(new ObserverCallback<StartTestPagerEntity>() {

            @Override
            public void onSuccess(StartTestPagerEntity startTestPagerEntity) {
                //成功回调
                args.clear();
                args.put("url", "/examination/task/start");
                args.put("status", "1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", args);
                mStartTestPagerEntity = startTestPagerEntity;
                String resultId = mStartTestPagerEntity.resultId;
                // An empty resultId stops the flow: it records a start-task event with that id,
                // closes the loading dialog and shows the paper error toast.
                if (TextUtils.isEmpty(resultId)) {

                    args.clear();
                    args.put("task_id", mTaskId);
                    args.put("result_id", resultId);
                    TrackerFacade.customEvent("Page_ssExamCategory", "Custom_Event_Exam-StartTask", args);
                    DialogUtilsV1.closeLoadingDialog();
                    ToastUtils.showCenterToast("试卷信息异常");

                } else {
                    //限定考试才处理时间
                    if (!TextUtils.isEmpty(etype) && XSNumberFormatUtils.stringFormatInt(etype) == 8) {
                        String resultEndTime = mStartTestPagerEntity.resultEndTime;
                        long startTime = mStartTestPagerEntity.startTime;
                        long resultEndLong = 0;
                        try {
                            // If resultEndTime cannot be parsed, resultEndLong stays 0, so any
                            // startTime of 0 or more takes the expired branch below.
                            resultEndLong = DateUtils.dateToStamp(resultEndTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        TLogHelper.info("CDLog", "resultEndTime" + resultEndLong + "  startTime" + startTime);
                        // Once the start is at or past the end, a non-cancelable dialog tells the
                        // user time is up; its button finishes this activity, and no download
                        // happens.
                        if (startTime >= resultEndLong) {
                            DialogUtilsV1.closeLoadingDialog();
                            DialogFactory.createFailedDialog(BaseAnswerHomeActivity.this).setCancelable(false).
                                    setPositiveText(R.string.ssound_txt_iknow).
                                    setPositiveListener(new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).setTitle("提示").
                                    setMessage("已过考试时间，无法作答！").create().show();
                            return;
                        } else {
                            // Example: an end stamp of 1,000,600 and a startTime of 1,000,000 give
                            // 600, stored as 600,000.
                            countdownTime = resultEndLong - startTime;
                            countdownTime *= 1000;
                        }
                    }

                    DialogUtilsV1.showLoadingDialog(BaseAnswerHomeActivity.this, "解析试卷中...");
                    List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> paperPageList = dataBean.getPaper_page_list();
                    // A null or empty page list falls to the final else and shows the paper error
                    // toast. Otherwise the static fields are replaced before any download starts.
                    if (paperPageList != null && !paperPageList.isEmpty()) {
                        sPaperPageList = paperPageList;
                        if (sPaperPageList.isEmpty()) {
                            DialogUtilsV1.closeLoadingDialog();
                            ToastUtils.showCenterToast("试卷信息异常");
                            return;
                        }
                        args.clear();
                        args.put("task_id", mTaskId);
                        args.put("result_id", resultId);
                        args.put("code", "0");
                        args.put("status", "1000");
                        TrackerFacade.customEvent("Page_ssExamCategory", "Custom_Event_Exam-StartTask", args);

                        sPaperDetailData = dataBean.getPaper_detail_data();

                        int listSize = sPaperPageList.size();
                        //计算最后一次答题到第几个子题
                        int lastIndex = getLastQuestionIndex(startTestPagerEntity, listSize);
                        DialogUtilsV1.closeLoadingDialog();

                        // A one-element array lets the anonymous download callbacks change the
                        // flag, which a plain local could not do because captured locals must be
                        // effectively final.
                        boolean[] isSuccess = new boolean[]{true};
                        //图片下载
                        List<String> pic_urls = dataBean.getPrepare_load_list().getPic_urls();
                        // Image prefetch runs alongside the audio download; both callbacks are
                        // empty, so the launch never waits on it.
                        if (CollectionUtil.isNotEmpty(pic_urls)) {
                            ImageLoader.getInstance().prefetchImages(pic_urls, new ImageLoader.PrefetchCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailed() {

                                }
                            });
                        }

                        List<String> sound_engs = dataBean.getPrepare_load_list().getSound_eng_urls();
                        // With no audio URLs there is nothing to download: the notice dialog is
                        // shown and the answering screen opens from its button, and the return
                        // skips the download code below.
                        if (!CollectionUtil.isNotEmpty(sound_engs)) {
                            UIThreadUtil.ensureRunOnMainThread(() -> {
                                if (mIsH5Flag) {
                                    // H5 launches never publish, so an entity is built that
                                    // carries mTaskId. The launch call reads mPublishEntity.taskId
                                    // and would otherwise hit a null entity.
                                    mPublishEntity = new PublishEntity();
                                    mPublishEntity.taskId = mTaskId;
                                }
                                created = TextUtils.isEmpty(created) ? TimeUtil.getCurrentDateForAnalytics() : created;
                                String examName = TextUtils.isEmpty(mExamName) ? mAnswerHomeEntity.paper.aname : mExamName;
                                DialogFactory.createFailedDialog(BaseAnswerHomeActivity.this).
                                        setTitle("提示").setMessage("请注意，在考试过程中，请保持应用一直处于前台状态，同时电话、语音电话等会影响作答流程").
                                        setPositiveButton("知道了", (dialog, which) -> {
                                            // answerProcess from paperConfig is forwarded when
                                            // both are present; otherwise 0 is passed.
                                            Integer answer = 0;
                                            if(mStartTestPagerEntity.paperConfig != null){
                                                if(mStartTestPagerEntity.paperConfig.answerProcess !=  null){
                                                    answer = mStartTestPagerEntity.paperConfig.answerProcess;
                                                }
                                            }
                                            // The time limit is reTime when it is above 0, or else
                                            // the paper's totalTime. Example: reTime 0 and
                                            // totalTime 3600 pass 3600.
                                            BaseTestPaperV1Activity.startActivity(BaseAnswerHomeActivity.this, mPublishEntity, lastIndex,
                                                    mStartTestPagerEntity.reTime <= 0 ? mAnswerHomeEntity.paper.totalTime : mStartTestPagerEntity.reTime,
                                                    mStartTestPagerEntity.resultEndTime, mPublishEntity.taskId,
                                                    dataBean.getPaper_detail_data().getCategory(), mIsH5Flag, resultId, examName, created, isCanStop, countdownTime,isSwitchMode,isFormalExam,answer);
                                            dialog.dismiss();
                                        }).create().show();

                            });
                            return;
                        } else {
                            // The progress dialog is not shown on a finishing activity, and a
                            // dialog that is already showing is not shown twice.
                            if (!isFinishing()) {
                                if (!mDownloadProgressDialog.isShowing()) {
                                    mDownloadProgressDialog.show();
                                }
                            }
                        }

                        args.clear();
                        args.put("result_id", mResultId);
                        args.put("paper_id", mPagerId);
                        TrackerFacade.customEvent("Page_ssExamCategory", "Custom_Event_Exam-StartDownload", args);

                        // downCurrentRecordFileV1 fetches the audio list. Progress updates the
                        // dialog text, failures set the flag, and downloadCompleted decides
                        // whether the exam opens.
                        TPUrlsUtils.downCurrentRecordFileV1(BaseAnswerHomeActivity.this, sound_engs, new DownLoadManagerNew.OnDownLoadCallback() {
                            @Override
                            public void downloadFilesSuccess(FileDownloadEntity fileEntity) {

                            }

                            @Override
                            public void downloadFilesFailed(int errorCode, String errorMsg, FileDownloadEntity filEntity) {
                                // Error code -10003 dismisses the progress dialog and shows a
                                // toast only if the top activity's class name contains
                                // AnswerHomeActivity; it leaves isSuccess true. Any other code
                                // marks the run as failed for downloadCompleted.
                                if (errorCode == -10003) {
                                    mDownloadProgressDialog.dismiss();
                                    Activity topActivity = ActivityManager.getInstance().getTopActivity();
                                    if (topActivity != null) {
                                        String name = topActivity.getLocalClassName();
                                        if (!TextUtils.isEmpty(name)) {
                                            if (name.contains("AnswerHomeActivity")) {
                                                ToastUtils.showCenterToast("超时导致下载失败");
                                                LogUtils.error("超时导致的下载失败" );
                                            }
                                        }
                                    }
                                } else {
                                    isSuccess[0] = false;
                                }
                                args.clear();
                                args.put("result_id", mResultId);
                                args.put("paper_id", mPagerId);
                                args.put("success", "0");
                                args.put("err_code", String.valueOf(errorCode));
                            }

                            @Override
                            public void downloadProgress(int nowProgress, int totalProgress) {
                                LogUtils.info("---------downloadProgress: " + nowProgress + "/" + totalProgress);
                                // The dialog shows progress as "now/total", for example "3/10".
                                mDownloadProgressDialog.setMessage(nowProgress + "/" + totalProgress);
                            }

                            @Override
                            public void downloadCompleted(ArrayList<FileDownloadEntity> fileDownloadEntity) {
                                DialogUtilsV1.closeLoadingDialog();
                                mDownloadProgressDialog.dismiss();
                                // If every download succeeded, each file is checked with
                                // checkFileCorrect on a worker thread, and the first bad file
                                // stops the loop. The dialog and launch then go back to the main
                                // thread, because the check ran off it.
                                if (isSuccess[0]) {
                                    UIThreadUtil.runOnWorkThread(new UIThreadUtil.OnMainAction() {

                                        @Override
                                        public void action() {
                                            boolean isCheckFailed = false;
                                            for (FileDownloadEntity entity : fileDownloadEntity) {
                                                LogUtils.error("文件下载地址： " + entity.fileUrl);
                                                if (!PagerVersionHelper.checkFileCorrect(entity.filePath)) {
                                                    isCheckFailed = true;
                                                    break;
                                                }
                                            }
                                            if (!isCheckFailed) {
                                                args.clear();
                                                args.put("result_id", mResultId);
                                                args.put("paper_id", mPagerId);
                                                args.put("success", "1");
                                                TrackerFacade.customEvent("Page_ssExamCategory", "Custom_Event_Exam-EndDownload", args);
                                                int index = lastIndex;
                                                TestPaperV1Entity.DataBean bean = dataBean;
                                                String resultIdCopy = resultId;
                                                UIThreadUtil.ensureRunOnMainThread(() -> {
                                                    if (mIsH5Flag) {
                                                        mPublishEntity = new PublishEntity();
                                                        mPublishEntity.taskId = mTaskId;
                                                    }
                                                    created = TextUtils.isEmpty(created) ? TimeUtil.getCurrentDateForAnalytics() : created;
                                                    String examName = TextUtils.isEmpty(mExamName) ? mAnswerHomeEntity.paper.aname : mExamName;
                                                    DialogFactory.createFailedDialog(BaseAnswerHomeActivity.this).
                                                            setTitle("提示").setMessage("请注意，在考试过程中，请保持应用一直处于前台状态，同时电话、语音电话等会影响作答流程").
                                                            setPositiveButton("知道了", (dialog, which) -> {
                                                                        Integer answer = 0;
                                                                        if(mStartTestPagerEntity.paperConfig != null){
                                                                            if(mStartTestPagerEntity.paperConfig.answerProcess !=  null){
                                                                                answer = mStartTestPagerEntity.paperConfig.answerProcess;
                                                                            }
                                                                        }
                                                                        BaseTestPaperV1Activity.startActivity(BaseAnswerHomeActivity.this, mPublishEntity, index,
                                                                                mStartTestPagerEntity.reTime <= 0 ? mAnswerHomeEntity.paper.totalTime : mStartTestPagerEntity.reTime,
                                                                                mStartTestPagerEntity.resultEndTime, mPublishEntity.taskId,
                                                                                bean.getPaper_detail_data().getCategory(), mIsH5Flag, resultIdCopy, examName, created, isCanStop, countdownTime,isSwitchMode,isFormalExam,answer);
                                                                        dialog.dismiss();
                                                            }).create().show();

                                                });

                                            } else {
                                                args.clear();
                                                args.put("result_id", mResultId);
                                                args.put("paper_id", mPagerId);
                                                args.put("success", "0");
                                                args.put("err_code", "下载成功，文件校验异常");
                                                TrackerFacade.customEvent("Page_ssExamCategory", "Custom_Event_Exam-EndDownload", args);
                                                ToastUtils.showCenterToast("文件校验失败");
                                                LogUtils.error("文件校验失败");
                                            }

                                        }
                                    });

                                } else {
                                    // Any non-timeout download failure ends here: it records a
                                    // failed download event and shows the audio failure toast, and
                                    // the exam is not opened.
                                    args.clear();
                                    args.put("result_id", mResultId);
                                    args.put("paper_id", mPagerId);
                                    args.put("success", "0");
                                    args.put("err_code", "音频下载失败");
                                    TrackerFacade.customEvent("Page_ssExamCategory", "Custom_Event_Exam-EndDownload", args);
                                    ToastUtils.showCenterToast("音频下载失败");
                                    LogUtils.error("音频下载失败");
                                }
                            }
                        });
                    } else {
                        DialogUtilsV1.closeLoadingDialog();
                        // Reached when the page list is null or empty.
                        ToastUtils.showCenterToast("试卷信息异常");
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean local) {
                //失败回调
                DialogUtilsV1.closeLoadingDialog();
                args.clear();
                args.put("task_id", mTaskId);
                // Start-task failure is tracked twice: once as the exam event with code and msg,
                // then as the shared server-response event.
                args.put("code", code);
                args.put("status", msg);
                TrackerFacade.customEvent("Page_ssExamCategory", "Custom_Event_Exam-StartTask", args);

                args.clear();
                args.put("url", "/examination/task/start");
                args.put("status", code);
                args.put("msg", msg);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", args);
            }
        });
        requestManager.subscribe();
    }

    /**
     * Returns the page index to resume at. lastPageIndex is the latest page whose final type-"3"
     * bean was passed before the start question. Example: pages [[q1,q2],[q3]], all type "3", with
     * startQuestionId q3: q2 is the last in page 0, so lastPageIndex becomes 0, and q3 returns 1.
     * With q2, the match comes first and returns 0. If no id matches, the result is 0.
     */
    private int getLastQuestionIndex(StartTestPagerEntity startTestPagerEntity, int listSize) {
        int lastSubQuestionIndex = 0;
        int lastPageIndex = -1;
        for (int i = 0; i < listSize; ++i) {
            List<TestPaperV1Entity.DataBean.PaperPageListBean> list = sPaperPageList.get(i);
            for (TestPaperV1Entity.DataBean.PaperPageListBean bean : list) {
                if (TextUtils.equals(bean.getStitle_type(), "3")) {
                    if (TextUtils.equals(bean.getId(), startTestPagerEntity.startQuestionId)) {
                        return lastPageIndex + 1;
                    } else {
                        if (!hasMoreQuestion(list, bean)) {
                            lastPageIndex = i;
                        }
                    }
                }
            }
        }
        return lastSubQuestionIndex;
    }

    /**
     * indexOf finds the first bean equal to the given one. The result is true when any later bean
     * in the same page has stitle_type "3". Example: for types ["3","1","3"] and the first bean,
     * it is true; for the last bean it is false.
     */
    private boolean hasMoreQuestion(List<TestPaperV1Entity.DataBean.PaperPageListBean> list, TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        boolean isHasMoreQuestion = false;
        int currentIndex = list.indexOf(bean);
        if (currentIndex + 1 < list.size()) {
            for (int i = currentIndex + 1; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getStitle_type(), "3")) {
                    isHasMoreQuestion = true;
                    break;
                }
            }
        }
        return isHasMoreQuestion;
    }

    /** 开始考试 .. */
    private void startTestPager() {
        DialogUtilsV1.showLoadingDialog(this, "准备开始考试...");
        Map<String, String> param = new HashMap<>();
        param.put("access-token", BuildConfigs.getInstance().getAccessToken());//token
        param.put("task_id", mIsH5Flag ? mTaskId : mPublishEntity.taskId);
        RetrofitRequestManager<StartTestPagerEntity> requestManager = new RetrofitRequestManager<StartTestPagerEntity>(this);
        requestManager.setSourceObservable(MoldTestRSManager.getInstance().startTestPager(param));
        requestManager.setObserverCallback(new ObserverCallback<StartTestPagerEntity>() {

            @Override
            public void onSuccess(StartTestPagerEntity startTestPagerEntity) {
                //成功回调
                args.clear();
                args.put("url", "/examination/task/start");
                args.put("status", "1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", args);
                mStartTestPagerEntity = startTestPagerEntity;
                String resultId = mStartTestPagerEntity.resultId;
                if (TextUtils.isEmpty(resultId)) {
                    DialogUtilsV1.closeLoadingDialog();
                    ToastUtils.showCenterToast("试卷信息异常");
                } else {
                    DialogUtilsV1.showLoadingDialog(BaseAnswerHomeActivity.this, "解析试卷中...");
                    // dataAnalysis flattens mTestPaperEntity, which getPagerViewInfo must already
                    // have set; resume and download both depend on the resulting list.
                    dataAnalysis();//数据解析
                    LastProblemEntity lastProblem = startTestPagerEntity.lastProblem;
                    LogUtils.warn("last");
                    if (lastProblem != null) {
                        String id = lastProblem.id;
                        LogUtils.warn(id);
                        // recursionId maps the last problem id to a position in the flattened
                        // list. Without a last problem the position keeps its previous value,
                        // which is 0 on a fresh instance.
                        mCurrentPostions = TPUrlsUtils.recursionId(id, mFinalTestPaperLists);
                        if (mFinalTestPaperLists != null && mFinalTestPaperLists.size() > mCurrentPostions) {
                            TestPaperEntity testPaperEntity = mFinalTestPaperLists.get(mCurrentPostions);
                            // If the resume entry is MOCK_TYPE_SPOKEN_INFORMATION and the entry
                            // before it is MOCK_TYPE_ORAL_INFORMATION_RECORD, the position steps
                            // back one. Example: spoken information at 5 and the record at 4
                            // resume at 4. The size check skips this for out-of-range positions.
                            if (testPaperEntity.category
                                    == QuestionType.MOCK_TYPE_SPOKEN_INFORMATION) {
                                int lastPos = mCurrentPostions - 1;
                                if (lastPos >= 0) {
                                    TestPaperEntity lastEntity = mFinalTestPaperLists.get(lastPos);
                                    if (lastEntity.category
                                            == QuestionType.MOCK_TYPE_ORAL_INFORMATION_RECORD) {
                                        mCurrentPostions--;
                                    }
                                }

                            }
                        }

                    }
                    //图片、音频文件下载
                    DialogUtilsV1.showLoadingDialog(BaseAnswerHomeActivity.this, "正在下载题型中...");
                    boolean[] isSuccess = new boolean[]{true};
                    // Files are fetched from mCurrentPostions in the flattened list. Any failed
                    // file flips the flag, so the exam opens only when all of them succeed, and
                    // the loading dialog closes in both cases.
                    TPUrlsUtils.downCurrentRecordFile(BaseAnswerHomeActivity.this, mFinalTestPaperLists, mCurrentPostions, new DownLoadManagerNew.OnDownLoadCallback() {
                        @Override
                        public void downloadFilesSuccess(FileDownloadEntity fileEntity) {

                        }

                        @Override
                        public void downloadFilesFailed(int errorCode, String errorMsg, FileDownloadEntity filEntity) {
                            isSuccess[0] = false;
                        }

                        @Override
                        public void downloadProgress(int nowProgress, int totalProgress) {

                        }

                        @Override
                        public void downloadCompleted(ArrayList<FileDownloadEntity> fileDownloadEntity) {
                            if (isSuccess[0]) {
                                if (mIsH5Flag) {
                                    mPublishEntity = new PublishEntity();
                                    mPublishEntity.taskId = mTaskId;
                                }
                                // The time limit follows the same rule as the V1 path: reTime when
                                // it is above 0, else the paper's totalTime.
                                TestPaperActivity.startActivity(BaseAnswerHomeActivity.this, mPublishEntity, mCurrentPostions, mStartTestPagerEntity.reTime <= 0 ? mAnswerHomeEntity.paper.totalTime : mStartTestPagerEntity.reTime, mStartTestPagerEntity.resultEndTime, mPublishEntity.taskId, mIsH5Flag, resultId);
                            } else {
                                ToastUtils.showShort("下载题型失败");
                            }
                            DialogUtilsV1.closeLoadingDialog();
                        }
                    });


                }
            }

            @Override
            public void onFailure(String code, String msg, boolean local) {
                //失败回调
                DialogUtilsV1.closeLoadingDialog();
                args.clear();
                args.put("url", "/examination/task/start");
                args.put("status", code);
                args.put("msg", msg);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", args);
            }
        });
        requestManager.subscribe();

    }

    /** 数据解析 .. */
    private void dataAnalysis() {
        // The list is static and survives across runs and instances, so it is cleared before the
        // controller appends this paper's entries.
        mFinalTestPaperLists.clear();
        new TPDatasAnalysisController(mTestPaperEntity, mFinalTestPaperLists).createBaseViewForChild();
    }

    @Override
    public void onDestroy() {
        // Closes any loading dialog that the request chain left open when the screen is destroyed
        // mid-flow.
        DialogUtilsV1.closeLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent message) {
        switch (message.eventType) {
            // A refresh event refetches the summary, and initView then rebuilds the category rows.
            // Both close events simply finish this screen.
            case EventType.EVENT_REFRESH_TEST_PAPER:
                getSummaryInfo();
                break;
            case EventType.EVENT_CLOSE_TP_HOME:
            case EventType.MOCK_BACK_TO_HOME_AND_REFRESH_DATA:
                TLogHelper.warn(TAG, "EVENT_CLOSE_TP_HOME");
                finish();
                break;
            default:
                break;
        }
    }


}
