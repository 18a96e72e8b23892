/*
 * Shows the score report for one exam result. onCreate reads the result id and display flags from
 * the launch URI's query or, when the intent has no data URI, from intent extras.
 * getTranscriptInfo then fetches the transcript, and initAnswerLayout builds the score header, one
 * row per category and an optional memo. The fetched AnswerHomeEntity is kept in a field that the
 * redo button, the detail link and performRedo all read, so those handlers are wired only after a
 * successful load. The redo button either reopens the answer page directly or, in H5 mode, asks
 * for confirmation and requests a server-side redo before routing.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.widget.AbnormalStateView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerPaperEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerQuestionsEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.utils.DensityUtil;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.xs.utils.NetWorkUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import unnamed.NavigationHelper;
import unnamed.UriRouteBuilder;
import unnamed.TrackerFacade;
import unnamed.StatusBarHelper;
import unnamed.DialogFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BaseSchoolReportActivity extends BaseActivity {
    /**
     * Intent extra keys, read by onCreate only when the launch intent has no data URI. The URI
     * path uses the query parameters resultId, etype, isH5 and isSwitchMode instead.
     */
    public static final String EXTRA_RESULT_ID = "school_report_a.result_id";
    public static final String EXTRA_IS_H5 = "school_report_a.is_h5";
    public static final String EXTRA_E_TYPE = "school_report_a.e_type";
    public static final String EXTRA_IS_SWITCH = "school_report_a.switch"; //是否是切槽模式


    /**
     * Sent as result_id to both the transcript and redo requests, and also used to build the
     * detail URL.
     */
    private String mResultId;
    /**
     * Null until the first successful transcript load. Every handler wired in initAnswerLayout
     * reads it.
     */
    private AnswerHomeEntity mAnswerHomeEntity;
    private SToolBar mSToolBar;
    private TextView mBtnAgain;

    private LinearLayout mAnswerLayout;
    private AbnormalStateView mAbnormalStateView;
    private TextView mTotalScoreView;
    private TextView mFractionView;
    private boolean mIsH5;
    private LinearLayout mBottomLayout;
    private TextView mOpenInfoView;

    private RelativeLayout mNoNetworkView;
    private TextView mTextFreshView;
    /**
     * Defaults to 0. Only the value 2 changes behaviour: it hides the redo button in H5 mode.
     */
    private int eType;
    private boolean mIsSwitchMode = false;

    /**
     * The route URI carries only resultId, so etype, isH5 and isSwitchMode fall back to their
     * defaults in onCreate.
     */
    public static void startActivity(Activity context, String resultId) {
        NavigationHelper.create(context).navigateToUri(
                UriRouteBuilder.withScheme("galnerex").authority("exam").path("score").appendParam("resultId", resultId)
        );
    }


    /**
     * Adds isSwitchMode to the same route URI; onCreate reads it back from the query.
     */
    public static void startActivity(Activity context, String resultId, boolean isSwitchMode) {
        NavigationHelper.create(context).navigateToUri(
                UriRouteBuilder.withScheme("galnerex").authority("exam").path("score").appendParam("resultId", resultId)
                        .appendParam("isSwitchMode", isSwitchMode)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyStatusBar(this);
        setContentView(R.layout.ssound_activity_school_report);
        // A data URI takes priority, and when it is present the extras are ignored entirely. Each
        // absent or empty query parameter takes its default: 0 or false.
        Uri data = getIntent().getData();
        if (data != null) {
            mResultId = data.getQueryParameter("resultId");
            String eTypeStr = data.getQueryParameter("etype");
            if (TextUtils.isEmpty(eTypeStr)) {
                eType = 0;
            } else {
                eType = Integer.parseInt(eTypeStr);
            }
            String isH5 = data.getQueryParameter("isH5");
            if (TextUtils.isEmpty(isH5)) {
                mIsH5 = false;
            } else {
                // Boolean.valueOf is true only for "true", ignoring case, so a value such as "1"
                // gives false. The same holds for isSwitchMode below.
                mIsH5 = Boolean.valueOf(isH5);
            }
            String isSwitch = data.getQueryParameter("isSwitchMode");
            if (TextUtils.isEmpty(isSwitch)) {
                mIsSwitchMode = false;
            } else {
                mIsSwitchMode = Boolean.parseBoolean(isSwitch);
            }

        } else {
            mResultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
            mIsH5 = getIntent().getBooleanExtra(EXTRA_IS_H5, false);
            eType = getIntent().getIntExtra(EXTRA_E_TYPE, 0);
            mIsSwitchMode = getIntent().getBooleanExtra(EXTRA_IS_SWITCH, false);
        }
        mSToolBar = findViewById(R.id.id_school_report_tool_bar);
        // The redo button is child 0 of the toolbar's right view, so that view must be a
        // LinearLayout whose first child is a TextView.
        LinearLayout linearLayout = (LinearLayout) mSToolBar.getRightView();
        mBtnAgain = (TextView) linearLayout.getChildAt(0);
        mBtnAgain.setVisibility(mIsH5 ? View.GONE : View.VISIBLE);
        // Module builds hide the button whatever the mode. setBtnAgainText repeats this check
        // after loading.
        if (BuildConfigs.getInstance().isIsModule()) {
            mBtnAgain.setVisibility(View.GONE);
        }
        mAbnormalStateView = findViewById(R.id.abnormal_state_view);
        mFractionView = findViewById(R.id.fraction);
        mBottomLayout = findViewById(R.id.bottom_layout);
        // Stays hidden until initAnswerLayout decides its visibility from the loaded result date.
        mBottomLayout.setVisibility(View.GONE);
        mNoNetworkView = findViewById(R.id.rv_no_network);
        mTextFreshView = findViewById(R.id.text_fresh_homework);
        // The refresh text retries the same request that runs at start-up.
        mTextFreshView.setOnClickListener(view -> getTranscriptInfo());
        mSToolBar.setLeftClickListener(new SToolBar.OnToolBarClickListener() {
            @Override
            public void onClick(View v) {
                BaseSchoolReportActivity.this.finish();
            }
        });
        getTranscriptInfo();
    }

    private void getTranscriptInfo() {
        // When offline, the request is skipped: only the no-network view is shown and the state
        // view keeps its current state.
        if (NetWorkUtil.getInstance().isConnected(this)) {
            mNoNetworkView.setVisibility(View.GONE);
            // State 2 is set before the request, then replaced by 1 on success or 3 on error.
            mAbnormalStateView.setState(2);
            Map<String, String> params = new HashMap<>();
            params.put("access-token", BuildConfigs.getInstance().getAccessToken());
            params.put("result_id", mResultId);
            // is_vip follows the current local VIP flag, which is why a pay-success event reloads
            // the report.
            params.put("is_vip", BuildConfigs.getInstance().isMockExamVip() ? "1" : "0");
            Api.instance().getMockExamService().getTranscriptInfo(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<AnswerHomeEntity>>() {
                @Override
                public void onNext(BaseEntity<AnswerHomeEntity> baseEntity) {
                    mAbnormalStateView.setState(1);
                    // The entity is stored before initAnswerLayout runs, because that method reads
                    // it throughout.
                    mAnswerHomeEntity = baseEntity.data;
                    initAnswerLayout();
                }

                @Override
                public void onError(Throwable throwable) {
                    mAbnormalStateView.setState(3);
                }
            });
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
        }
    }

    private void initAnswerLayout() {
        mAnswerLayout = findViewById(R.id.answer_layout);
        // Clearing first keeps reloads (refresh tap or pay success) from stacking a second set of
        // rows.
        mAnswerLayout.removeAllViews();
        mOpenInfoView = findViewById(R.id.open_info);
        // Bottom layout visibility follows TimeUtil.dateTimeCompress applied to the task's result
        // date.
        boolean isPrecipitated = TimeUtil.dateTimeCompress(mAnswerHomeEntity.task.resultdate);
        if (isPrecipitated) {
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
        int isVip = mAnswerHomeEntity.isVip;
        AnswerPaperEntity answerPaperEntity = mAnswerHomeEntity.paper;
        // Listeners are attached here rather than in onCreate because they read mAnswerHomeEntity,
        // which is set only after a successful load.
        mBtnAgain.setOnClickListener(view -> enterAnswerHome());
        mOpenInfoView.setOnClickListener(view -> clickOpenInfoView(isVip));
        setOpenInfoViewText("查看详情");
        setBtnAgainText();
        mTotalScoreView = findViewById(R.id.max_score);
        double paperTotalScore = mAnswerHomeEntity.paper.totalScore;
        // Formatted to one decimal place in the default locale; for example, a total of 120 shows
        // as 120.0.
        mTotalScoreView.setText("总分：" + String.format("%.1f", paperTotalScore));
        String totalScore = mAnswerHomeEntity.paper.myScore;
        int photo = R.drawable.ssound_ic_total_score_fighting;
        double fTotalScore = Double.parseDouble(totalScore);
        // The badge depends on my score against the paper total. With a total of 100, a score of
        // 85 or more gets the perfect badge and 60 up to below 85 gets the great badge. Anything
        // lower, including exactly 0, gets the fighting badge.
        if (fTotalScore == 0) {
            photo = R.drawable.ssound_ic_total_score_fighting;
        } else if (fTotalScore >= paperTotalScore * 0.85) {
            photo = R.drawable.ssound_ic_total_score_pefect;              //完美
        } else if (fTotalScore >= paperTotalScore * 0.6) {
            photo = R.drawable.ssound_ic_total_score_great;          //优秀
        } else {
            photo = R.drawable.ssound_ic_total_score_fighting;              //加油
        }
        // The raw myScore string is shown as received, unlike the formatted per-category scores.
        mFractionView.setText(String.valueOf(totalScore));
        mFractionView.setBackgroundResource(photo);

        // One oval drawable is shared by every category row. Its bounds must be set because
        // setCompoundDrawables draws with the drawable's existing bounds, unlike
        // setCompoundDrawablesWithIntrinsicBounds.
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.OVAL);
        myGrad.setBounds(0, 0, DensityUtil.dp2px(this, 8), DensityUtil.dp2px(this, 8));
        myGrad.setColor(Color.parseColor("#F6CF4D"));

        // Inflates one row per category, in list order, with the completion icon hidden and the
        // score text shown.
        for (int i = 0; i < mAnswerHomeEntity.category.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.ssound_view_answer_item, null);
            AnswerQuestionsEntity answerQuestionsEntity = mAnswerHomeEntity.category.get(i);
            TextView textView = (TextView) view.findViewById(R.id.category_name);
            textView.setTextSize(15);
            textView.setCompoundDrawables(myGrad, null, null, null);
            textView.setCompoundDrawablePadding(DensityUtil.dp2px(this, 10));
            textView.setPadding(0, 0, DensityUtil.dp2px(this, 10), 0);
            TextView questionNum = (TextView) view.findViewById(R.id.question_num);
            ImageView questionComplete = (ImageView) view.findViewById(R.id.question_completed);
            textView.setText(answerQuestionsEntity.name);
            questionComplete.setVisibility(View.GONE);
            questionNum.setVisibility(View.VISIBLE);
            PagerVersionHelper.getCurrentPagerVersion(mAnswerHomeEntity.paper.id);

            // The score uses two decimals and the total one; for example, score "7.5" with total
            // "10" renders as 7.50/10.0. Empty strings count as 0.
            String score = answerQuestionsEntity.score;
            String totalScoreIndex = answerQuestionsEntity.totalScore;
            questionNum.setText(String.valueOf(formatTwoDecimal(score) + "/" + formatOneDecimal(totalScoreIndex)));
            mAnswerLayout.addView(view);
        }
        // The memo row is added last, and only when the paper memo is non-empty.
        String memo = mAnswerHomeEntity.paper.memo;
        if (!TextUtils.isEmpty(memo)) {
            View memoView = LayoutInflater.from(this).inflate(R.layout.ssound_item_layout_record_detail_teacher_comment, null);
            TextView mView = memoView.findViewById(R.id.id_record_detail_teacher_comment);
            mView.setText(memo);
            mAnswerLayout.addView(memoView);
        }
    }

    /**
     * Null or empty input becomes 0.00. DecimalFormat rounds half-even and uses the default
     * locale's decimal separator; for example, "3.456" gives 3.46.
     */
    private String formatTwoDecimal(String score) {
        score = TextUtils.isEmpty(score) ? "0" : score;
        DecimalFormat twoDecimal = new DecimalFormat("0.00");
        return twoDecimal.format(Double.valueOf(score));
    }

    /**
     * Same rules with one decimal: "10" gives 10.0 and "" gives 0.0.
     */
    private String formatOneDecimal(String score) {
        score = TextUtils.isEmpty(score) ? "0" : score;
        DecimalFormat twoDecimal = new DecimalFormat("0.0");
        return twoDecimal.format(Double.valueOf(score));
    }

    private void clickBtnBackHome() {
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_SCHOOL_REPORT_HOME));
        finish();
    }

    /**
     * If the result end value parses to 0 through XSNumberFormatUtils, the detail page is blocked
     * and a dialog built from the result date is shown instead.
     */
    private void clickOpenInfoView(int isVip) {
        int resultdateEnd = XSNumberFormatUtils.stringFormatInt(mAnswerHomeEntity.task.resultdateEnd);
        if (resultdateEnd == 0) {
            XSDialogUtils.showNotLookWorkDetailDialog(this, mAnswerHomeEntity.task.resultdate);
            return;
        }
        String mPagerId = mAnswerHomeEntity.paper.id;
        // Without a paper id the tap does nothing.
        if (TextUtils.isEmpty(mPagerId)) {
            return;
        }
        // The URL is built from the paper id and result id and opened in the H5 browser. onLost
        // fires when the router finds no destination for that route, and it shows a toast.
        String url = PagerVersionHelper.getPagerDetailInfoCompat(mPagerId, mResultId);
        CoreRouter.getInstance().h5ActivityBrowser(this, url, true,new RouterNavCallback(){

            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                ToastUtils.showShort("缺少 galnerex-h5-interactive.aar");
            }

        });
    }

    /**
     * In H5 mode, the user confirms in a dialog before a server-side redo, and nothing is shown
     * when canOptionUI() is false. Otherwise the answer home opens directly with the paper id and
     * switch mode.
     */
    private void enterAnswerHome() {
        if (mIsH5) {
            if (canOptionUI()) {
                DialogFactory.createFailedDialog(this)
                        .setMessage(R.string.ssound_txt_mock_exam_redo)
                        .setNegativeText(R.string.ssound_txt_dialog_common_cancel)
                        .setNegativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveText(R.string.ssound_txt_dialog_common_ok)
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog closes before the request starts, so the redo runs
                                // only after positive confirmation.
                                dialog.dismiss();
                                performRedo();
                            }
                        })
                        .create().show();
            }
        } else {
            AnswerHomeActivity.startActivity(this, mAnswerHomeEntity.paper.id, mIsSwitchMode);
        }
    }

    private void performRedo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result_id", mResultId);
        // The request body holds only result_id.
        Api.instance().getTaskService().requestRedoCategoryTask(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSRedoEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSRedoEntity> redoEntityBaseEntity) {
                        // Success is tracked before the destroyed check, so it is recorded even
                        // when the page is gone and no navigation follows.
                        HashMap<String, String> eventData = new HashMap<>();
                        eventData.put("url", "/usertask/unfinished/redo-homework");
                        eventData.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", eventData);
                        if (isDestroyedCompatible()) {
                            return;
                        }
                        // Any exception while reading the response or routing is printed and
                        // reported with a toast. finish() is then skipped, so the report stays open.
                        try {
                            XSRedoEntity entity = redoEntityBaseEntity.data;
                            // String.valueOf gives each field as text; a null object field becomes
                            // "null".
                            String taskId = String.valueOf(entity.getTask_id());
                            String taskName = String.valueOf(entity.getName());
                            String resultId = String.valueOf(entity.getResult_id());
                            // The new answer page gets the new task and result ids, the current
                            // paper id, true and the switch mode. This report then closes.
                            CoreRouter.getInstance().mockExamActivityAnswerHome(BaseSchoolReportActivity.this,
                                    mAnswerHomeEntity.paper.id, taskId, taskName, resultId, true, mIsSwitchMode, new RouterNavCallback() {
                                        @Override
                                        public void onLost(Postcard postcard) {
                                            super.onLost(postcard);
                                            ToastUtils.showCenterToast("未安装模考模块");
                                        }
                                    });
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort("重做失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Status starts at -1000 and becomes 3001 only for a server exception with
                        // that code, which also shows the showWorkDeleteDialogForRedo dialog on
                        // the main thread. Other server exceptions get no dialog and skip
                        // super.onError; non-server errors go to super.onError.
                        int serviceStatus = -1000;
                        if (throwable instanceof XSServerException) {
                            XSServerException xsServerException = (XSServerException) throwable;
                            if (xsServerException.code == 3001) {
                                serviceStatus = xsServerException.code;
                                UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialogForRedo(BaseSchoolReportActivity.this));
                            }
                        } else {
                            super.onError(throwable);
                        }
                        // Every error is tracked with its status and the throwable's message.
                        HashMap<String, String> eventData = new HashMap<>();
                        eventData.put("url", "/usertask/unfinished/redo-homework");
                        eventData.put("status", serviceStatus + "");
                        eventData.put("msg", throwable.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", eventData);
                    }
                });
    }


    /**
     * The null check covers calls made before initAnswerLayout has looked up the view.
     */
    private void setOpenInfoViewText(String text) {
        if (mOpenInfoView != null) {
            mOpenInfoView.setText(text);
        }
    }

    /**
     * Decides the redo button after load. Module builds hide it, and H5 mode shows it only when
     * the paper can be redone and eType is not 2; otherwise it is shown. For example, H5 with
     * eType 2 stays hidden even when canRedo() is true.
     */
    private void setBtnAgainText() {
        if (mBtnAgain != null) {
            if (BuildConfigs.getInstance().isIsModule()) {
                mBtnAgain.setVisibility(View.GONE);
            } else if (mIsH5) {
                if ((mAnswerHomeEntity.paper.canRedo()) && eType != 2) {
                    mBtnAgain.setVisibility(View.VISIBLE);
                    mBtnAgain.setText(R.string.ssound_ssound_txt_mock_exam_repeat);
                } else {
                    mBtnAgain.setVisibility(View.GONE);
                }
            } else {
                mBtnAgain.setText(R.string.ssound_ssound_txt_mock_exam_repeat);
                mBtnAgain.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public String getPageName() {
        return "SchoolReportActivity";
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        int eventType = event.eventType;
        if (eventType == EventType.EVENT_PAY_SUCCESS) {
            getTranscriptInfo();
        }
    }
}
