/*
 * Shows the final score page after an interactive task and routes the learner onward from it. The
 * static start methods put the score, category id, result id, redo flag and complete-all flag into
 * the Intent. getData reads them back, picks images and grade texts by score band, styles the
 * score number, and changes the buttons when the whole task is complete. The two buttons are the
 * only way out, because the back key is ignored. start and finish use the same fade transition
 * pair, so the page fades in and out.
 */
package com.galnerex.interactive.ui.interactive;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.XSScoreMenuPresenter;
import com.galnerex.interactive.ui.view.XSScoreUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.Map;

import unnamed.StatusBarUtils;
import unnamed.TrackerFacade;
import unnamed.ViewUtil;

/**
 * desc: 分数最终页
 */
public class ScoreMenuActivity extends XSBaseActivity<XSScoreMenuPresenter> implements XSScoreUIOption {

  private TextView      mTvScore;
  private TextView      mTvGrade;
  private TextView      mTvGradeSub;
  private TextView      mTvContinue;
  private TextView      mTvBackToJobList;
  private ImageView     mIvBg1;
  private ImageView     mIvBg2;
  private int           mScore;
  private ImageView     mIvScoreLogo;
  private boolean       mIsCompleteAll;
  private TextView      mTvCompleteAll;
  private String        mCategoryId;
  private boolean       mIsRedo;
  /**
   * getData replaces this default with the Intent extra, and getStringExtra returns null when that
   * extra is absent.
   */
  private String        mResultId           = "";//一个和本次作业相关的id
  private static final String XS_PARCELABLE_SCORE          = "xs_parcelable_score";//分数
  private static final String XS_PARCELABLE_COMPLETE_ALL   = "complete_all";//是否完成当前项
  private static final String XS_PARCELABLE_CATEGORY_ID    = "complete_all_categoty";//项目id
  private static final String XS_PARCELABLE_REDO           = "complete_redo";//是否是重做
  private static final String XS_PARCELABLE_RESULT_ID      = "complete_all_result_id";//跳转到任务详情页的id
  /**
   * The string of this key is passed as the command value to jumpToTaskDetail rather than used as
   * an Intent key; the back button appends "_1" to it.
   */
  private static final String XS_PARCELABLE_CONTINUE_VALUE = "xs_parcelable_role_play_cmd_continue_value";//跳转到作业详情页时的指令值

  /**
   * Shortcut for a result that does not finish the task: empty result id, not a redo, not
   * complete-all. Unlike the full overload, it takes categoryId before score.
   */
  public static void start(Activity activity, String categoryId, int score) {
    start(activity, score, categoryId, "", false, false);
  }

  /**
   * Each argument goes into the Intent under its own key, and getData reads them back with the
   * same keys.
   */
  public static void start(Activity activity, int score, String categoryId, String resultId, boolean redo,
                           boolean completeAll) {
    Intent intent = new Intent(activity, ScoreMenuActivity.class);
    intent.putExtra(ScoreMenuActivity.XS_PARCELABLE_SCORE, score);
    intent.putExtra(ScoreMenuActivity.XS_PARCELABLE_COMPLETE_ALL, completeAll);
    intent.putExtra(ScoreMenuActivity.XS_PARCELABLE_CATEGORY_ID, categoryId);
    intent.putExtra(ScoreMenuActivity.XS_PARCELABLE_REDO, redo);
    intent.putExtra(ScoreMenuActivity.XS_PARCELABLE_RESULT_ID, resultId);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.ssound_anim_alpha_show, R.anim.ssound_anim_alpha_hide);
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.ssound_anim_alpha_show, R.anim.ssound_anim_alpha_hide);
  }

  //屏蔽返回键
  @Override
  public void onBackPressed() {
  }

  @Override
  public int getLayoutID() {
    return R.layout.ssound_activity_layout_score;
  }

  @Override
  public XSScoreMenuPresenter getPresenter() {
    return new XSScoreMenuPresenter();
  }

  @Override
  public void onInitView() {
    StatusBarUtils.setLightStatusBar(getWindow(), true);
    mTvScore = findViewById(R.id.id_score_num);
    mIvBg1 = findViewById(R.id.id_score_bg_1);
    mIvBg2 = findViewById(R.id.id_score_bg_2);
    mIvScoreLogo = findViewById(R.id.id_score_logo);
    mTvGrade = findViewById(R.id.id_score_grade_tv);
    mTvGradeSub = findViewById(R.id.id_score_grade_tv_sub);
    mTvContinue = findViewById(R.id.id_score_tv_continue);
    mTvBackToJobList = findViewById(R.id.id_score_tv_back);
    mTvCompleteAll = findViewById(R.id.id_tv_complete_all);
  }

  @Override
  public void onInitListener() {
    mTvContinue.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When all items are done, the record detail is opened and a task-refresh event is posted.
        // The other pages are closed 1000 ms later, so that this happens after the jump has been
        // requested.
        if (mIsCompleteAll) {
          CoreRouter.getInstance().jumpToTaskRecordDetail(ScoreMenuActivity.this,mResultId);
          EventBusManager.getInstance()
                         .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
          UIThreadUtil.ensureRunOnMainThreadDelay(() -> {
            //关闭除主页和作业详情页以外的页面
            if (BuildConfigs.getInstance().isIsModule()) {
              // Module builds use the local loop, which keeps only the record detail page. Other
              // builds let XSActivityManager keep both the main page and the record detail.
              backPagerWithoutRecordDetail();
            } else {
              XSActivityManager.singleInstance().finishAllExceptMainAndRecordDetail();
            }
          }, 1000);
        } else {
          // Not finished yet: go back to task detail with the plain continue command and close
          // this page.
          CoreRouter.getInstance()
                    .jumpToTaskDetail(mResultId, ScoreMenuActivity.XS_PARCELABLE_CONTINUE_VALUE);
          finish();
        }
      }
    });
    mTvBackToJobList.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This sends "xs_parcelable_role_play_cmd_continue_value_1". The button is hidden when the
        // whole task is complete.
        CoreRouter.getInstance()
                  .jumpToTaskDetail(mResultId, ScoreMenuActivity.XS_PARCELABLE_CONTINUE_VALUE + '_' + "1");
        finish();
      }
    });
  }

  //关闭除作业详情页以外的所有页面
  private void backPagerWithoutRecordDetail() {
    // Pages are matched by simple class name, so only a class named exactly XSRecordDetailActivity
    // survives. This page is finished too, and pages that are already finishing are skipped.
    for (Activity activity : ActivityManager.getInstance().getActivityList()) {
      if (TextUtils.equals("XSRecordDetailActivity", activity.getClass().getSimpleName())) {
        continue;
      } else if (!activity.isFinishing()) {
        activity.finish();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // An exposure event is sent on every resume, not only the first. Category and result id can be
    // null if the Intent lacked them.
    Map<String, String> map = new HashMap();
    map.put("category", mCategoryId);
    map.put("result_Id", mResultId);
    TrackerFacade.exposureWithoutPageArgs("Page_ssWorkAnswer",
            "Page_ssWorkAnswer_Expose-ScoreAlert", map);
  }

  @Override
  public void getData() {
    Intent intent = getIntent();
    if (intent != null) {
      // A missing score defaults to 0, which falls into the lowest band below.
      mScore = intent.getIntExtra(ScoreMenuActivity.XS_PARCELABLE_SCORE, 0);
      mIsCompleteAll = intent.getBooleanExtra(XS_PARCELABLE_COMPLETE_ALL, false);
      mCategoryId = intent.getStringExtra(ScoreMenuActivity.XS_PARCELABLE_CATEGORY_ID);
      mIsRedo = intent.getBooleanExtra(XS_PARCELABLE_REDO, false);
      mResultId = intent.getStringExtra(ScoreMenuActivity.XS_PARCELABLE_RESULT_ID);
    }
    int bgResId = 0;
    int subBgResId = 0;
    int logoResId = R.drawable.ssound_ic_score_grade_1;
    int gradeTextResId = R.string.ssound_txt_interactive_grade_score_1;
    int gradeSubTextResId = R.string.ssound_txt_interactive_grade_score_1_sub;
    // Bands are 85 and above, 60 to 84, and below 60. For example, 72 fails the first test and
    // passes the second, so it gets grade_2 images and texts with the light background. Scores
    // below 60 get the rain background.
    if (mScore >= 85) {
      bgResId = R.drawable.ssound_ic_score_bg_light;
      subBgResId = R.drawable.ssound_ic_score_bg_s;
      logoResId = R.drawable.ssound_ic_score_grade_1;
      gradeTextResId = R.string.ssound_txt_interactive_grade_score_1;
      gradeSubTextResId = R.string.ssound_txt_interactive_grade_score_1_sub;
    } else if (mScore >= 60) {
      bgResId = R.drawable.ssound_ic_score_bg_light;
      subBgResId = R.drawable.ssound_ic_score_bg_s;
      logoResId = R.drawable.ssound_ic_score_grade_2;
      gradeTextResId = R.string.ssound_txt_interactive_grade_score_2;
      gradeSubTextResId = R.string.ssound_txt_interactive_grade_score_2_sub;
    } else {
      bgResId = R.drawable.ssound_ic_score_bg_rain;
      logoResId = R.drawable.ssound_ic_score_grade_3;
      gradeTextResId = R.string.ssound_txt_interactive_grade_score_3;
      gradeSubTextResId = R.string.ssound_txt_interactive_grade_score_3_sub;
    }
    // subBgResId stays 0 only in the lowest band, so there mIvBg1 keeps whatever image the layout
    // gave it.
    if (subBgResId != 0) {
      mIvBg1.setImageResource(subBgResId);
    }
    mIvBg2.setImageResource(bgResId);
    mTvGrade.setText(gradeTextResId);
    mTvGradeSub.setText(gradeSubTextResId);
    mIvScoreLogo.setImageResource(logoResId);
    //设置分数数字的样式
    String scoreTxt = ViewUtil.getString(R.string.ssound_txt_interactive_score, mScore);
    SpannableString spanScore = new SpannableString(scoreTxt);
    // The spans end at dex - 1, so the last character of the formatted text stays unstyled. For
    // example, text of length 3 gets bold and 42dp on its first two characters only.
    int dex = String.valueOf(scoreTxt).length();
    spanScore.setSpan(new TypefaceSpan("default-bold"), 0, dex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanScore.setSpan(new AbsoluteSizeSpan(42, true), 0, dex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    mTvScore.setText(spanScore);
    // Complete-all hides the back button and turns the continue button into a link to the results.
    // The label text depends on whether this was a redo.
    if (mIsCompleteAll) {

      mTvCompleteAll.setVisibility(View.VISIBLE);
      mTvContinue.setText("查看作业成绩");
      mTvCompleteAll.setText(mIsRedo ? "作业重做完成" :"你已完成本次作业");
      mTvBackToJobList.setVisibility(View.GONE);
    } else {
      mTvCompleteAll.setVisibility(View.GONE);
    }
  }

  @Override
  public IUIOption getUIOperational() {
    return this;
  }
}
