/*
 * Shows a sentence read-aloud preview and serves as a base that subclasses adapt through the two
 * protected hooks. onInitView builds a list of XSWordPreviewEntity rows and asks mCoreHandler to
 * parse data for the type returned by getPreviewType. The delegate's evaluation results go back to
 * mCoreHandler.evalSuccess. mCoreHandler drives the screen through the UI option methods: it
 * renders the list, refreshes or scrolls to a row, locks list scrolling, enables the submit
 * button, shows submit and download dialogs, and opens the record or task detail screens. Tracking
 * events are sent on page enter and leave, on submit, and on confirmed exit.
 */
package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.floatview.FloatWindow;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSSentencePreviewDelegate;
import com.galnerex.interactive.ui.adapter.XSWordPreviewEntity;
import com.galnerex.interactive.ui.presenter.XSWordPreviewPresenter;
import com.galnerex.interactive.ui.view.XSWordPreviewUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DialogFactory;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.LoadingDialog;
import unnamed.TextLoadingDialog;
import unnamed.TrackerFacade;

@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_SENTENCE_PREVIEW)
public class XSSentencePreviewActivity extends XSBaseActivity<XSWordPreviewPresenter>
    implements XSWordPreviewUIOption {

  private SToolBar sToolBar;
  private Button commitBt;
  private RecyclerView recyclerView;
  private EmptyStateAdapter adapter;
  private XSSentencePreviewDelegate delegate;
  private WrapperLinerLayoutManager manager;
  private LoadingDialog mLoadingDialog;
  private TextLoadingDialog mLoadingTextDialog;

  @Override public int getLayoutID() {
    return R.layout.ssound_activity_xssentence_preview;
  }

  /**
   * Page name used by trackEnterPage on resume and by leavePage on pause.
   */
  @Override public String getPageName() {
    return "ssWorkPreview";
  }

  @Override public String getSpmCntB() {
    return "a1z24vz0.27097921";
  }

  @Override public XSWordPreviewPresenter getPresenter() {
    return new XSWordPreviewPresenter();
  }

  @Override public void getData() {

  }

  @Override public void onInitView() {
    if (getIntent() == null) {
      return;
    }
    sToolBar = (SToolBar) findViewById(R.id.sToolBar);
    commitBt = (Button) findViewById(R.id.commitBt);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    adapter = new EmptyStateAdapter();
    HashMap<Class, ItemViewDelegate> itemDelegateHashMap = new HashMap<>();
    itemDelegateHashMap.put(XSWordPreviewEntity.class, createPreviewDelegate());
    adapter.addItemDelegate(itemDelegateHashMap);
    manager = new WrapperLinerLayoutManager(this);
    manager.setOrientation(OrientationHelper.VERTICAL);
    recyclerView.setLayoutManager(manager);
    // With no item animator, the single-row refreshes from setItemVisible rebind in place without
    // a change animation.
    recyclerView.setItemAnimator(null);
    recyclerView.setAdapter(adapter);
    // This dialog backs showLoadingDialog and dismissLoadingDialog. Dismissing it cancels the
    // download (see showLoadingDialog).
    mLoadingTextDialog = DialogFactory.createAudioDownloadDialog(this);
    mCoreHandler.parseData(getPreviewType());
    mLoadingDialog = DialogFactory.createPlainDialog(this);
  }

  /** The row delegate; the words preview gives its own. */
  protected ItemViewDelegate createPreviewDelegate() {
    // Stores the delegate in the field so onInitListener can attach the evaluation listener. An
    // override that returns another delegate without setting this field leaves it null.
    delegate = new XSSentencePreviewDelegate(this);
    return delegate;
  }

  /** The preview type parseData takes: 1 sentences (0 words). */
  protected int getPreviewType() {
    return 1;
  }

  @Override public void onInitListener() {
    sToolBar.setLeftClickListener(view -> {
      showLogoutDialog();
    });
    // The null check covers subclasses whose delegate hook does not set the field. No evaluation
    // listener is attached then.
    if (delegate != null) delegate.setListener(new XSSentencePreviewDelegate.PreviewListener() {
      /**
       * 语音评测完成
       */
      @Override public void evalSuccess(JSONObject body, XSWordPreviewEntity model) {
        // Evaluation results that arrive after the activity has begun finishing are dropped
        // instead of being sent to mCoreHandler.
        if(!isFinishing())
           mCoreHandler.evalSuccess(body, model);
      }

    });
    commitBt.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if(XSScreenUtils.isFastClick()){
          return;
        }
        // The Submit click event carries result_id, category and content_id, and is sent before
        // mCoreHandler.submit starts the submission.
        Map<String, String> map = new HashMap<>();
        map.put("result_id", mCoreHandler.getResultId());
        map.put("category", mCoreHandler.getCategory());
        map.put("content_id", mCoreHandler.getContentId());
        TrackerFacade.ctrlClickedWithArgs("Submit", map);
        mCoreHandler.submit();
      }
    });
  }

  /**
   * 渲染列表
   */
  @Override public void showPreviewList(List<XSWordPreviewEntity> list) {
    adapter.clear();
    adapter.addAll(list);
  }

  @Override public void showSubmitAnswerComplete() {
    mLoadingDialog.dismiss();
  }

  /**
   * 提交结果得分提示
   **/
  @Override public void showSuccessScoreDialog(String categoryId,String resultId, int score, boolean redo, boolean completeAll) {
    ScoreMenuActivity.start(this,score,categoryId,resultId,redo,completeAll);
  }

  /**
   * 回归作业任务页面
   **/
  @Override public void startResults(PracticeSubmitEntity entity) {
    // entity.category and entity.score are strings. They are converted to ints with
    // XSNumberFormatUtils before the jump to the record detail, and then this screen finishes.
    CoreRouter.getInstance()
        .jumpToTaskRecordDetail(this, entity.recordId, XSNumberFormatUtils.stringFormatInt(entity.category)
            , XSNumberFormatUtils.stringFormatInt(entity.score), entity.memo);
    finish();
  }

  /**
   * 正在提交结果请勿打扰
   **/
  @Override public void ShowSubmitAnswerLoading() {
    mLoadingDialog.show();
  }

  @Override public void startPreview(JobCacheEntity entity, boolean lastRoundDone) {}

  @Override public void updateSubmitText(int totalTime, int currentTime, boolean lastText) {

  }

  /**
   * 添加任务失败
   **/
  @Override public void showSubmitAllTaskError() {
    // Returns to the task detail for the current result id with a fixed continue flag, then closes
    // this screen.
    CoreRouter.getInstance().jumpToTaskDetail(mCoreHandler.getResultId()
        , "xs_parcelable_role_play_cmd_continue_value");
    finish();
  }

  /**
   * 任务提交网络异常
   **/
  @Override public void showSubmitAllTaskErrorByNet() {
    UIThreadUtil.ensureRunOnMainThread(()-> XSDialogUtils.showNetCheckDialog(this));
  }

  @Override public void scrollSpecialPosition(int serialNumber) {
    recyclerView.smoothScrollToPosition(serialNumber);
  }

  @Override public void showErrorInfo(String errorInfo) {
    ToastUtils.showCenterToast(errorInfo);
  }

  @Override public void showWorkDeleteDialig() {
    UIThreadUtil.ensureRunOnMainThread(()-> XSDialogUtils.showWorkDeleteDialog(this));
  }

  @Override public void showWorkRedoDialig(String errValue) {
    UIThreadUtil.ensureRunOnMainThread(()-> XSDialogUtils.showWorkRedoDialog(this,errValue));
  }

  @Override public void showNoEnoughSpaceDialog() {
    // Not cancelable, so the dialog closes only through one of its two buttons. Cache clearing
    // runs from the negative button's handler.
    DialogFactory.createWithIcon(this).setCancelable(false)
        .setNegativeText(R.string.ssound_txt_add_to_class_cancel)
        .setPositiveButton((dialog, position) -> {
          dialog.dismiss();
        })
        .setPositiveText(R.string.ssound_txt_clear_cache)
        .setNegativeButton((dialog, position) -> {
          dialog.dismiss();
          BuildConfigs.getInstance().clearAppCache(this);
        })
        .setTitle("内存空间不足100M！")
        .setSubtitle("需清除缓存才能作答").create()
        .show();
  }

  @Override public void showLoadingDialog() {
    mLoadingTextDialog.show();
    // The listener is set on every show. Any dismissal, including one from dismissLoadingDialog,
    // calls mCoreHandler.cancelDownload.
    mLoadingTextDialog.setOnDismissListener((dialog) -> {
      mCoreHandler.cancelDownload();
    });
  }

  /**
   * 更新Item按钮状态
   **/
  @Override public void setItemVisible(int position) {
    // Rebinds only the row at position so its buttons reflect the new state.
    adapter.notifyItemRangeChanged(position, 1);
  }

  /**
   * 设置父布局是否可以滑动
   **/
  @Override public void setScrollEnable(boolean canScroll) {
    // Lets mCoreHandler freeze or release vertical scrolling of the list through the layout
    // manager.
    manager.setScrollEnabled(canScroll);
  }

  @Override public void setButtonEnable(boolean enabled) {
    // Sets both enabled and clickable, so a disabled button also ignores taps.
    commitBt.setEnabled(enabled);
    commitBt.setClickable(enabled);
  }

  @Override public void dimissDialog() {

  }

  @Override public void dismissLoadingDialog() {
    mLoadingTextDialog.dismiss();
  }

  /**
   * 登出
   */
  private void showLogoutDialog() {
    DialogFactory.createFailedDialog(this)
        .setMessage(
            mCoreHandler.isTypePractice() ? R.string.ssound_txt_no_save_answer : R.string.ssound_txt_is_login_out)
        .setNegativeButton((dialog, position) -> {
          dialog.dismiss();
        })
        .setPositiveButton((dialog, position) -> {

          Map<String, String> map = new HashMap<>();
          map.put("result_id", mCoreHandler.getResultId());
          map.put("category", mCoreHandler.getCategory());
          map.put("content_id", mCoreHandler.getContentId());
          // The ConfirmExit event carries the same three values as Submit, and is sent before the
          // dialog closes and the activity finishes.
          TrackerFacade.ctrlClickedWithArgs("ConfirmExit", map);
          dialog.dismiss();
          finish();
        })
        .setCancelable(true)
        .setPositiveText(R.string.ssound_txt_login_out)
        .setNegativeText(R.string.ssound_txt_answer).create()
        .show();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consumes the back key so leaving always goes through the confirmation dialog.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      showLogoutDialog();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public void onResume() {
    super.onResume();
    // Sends a page-enter event on every resume, paired with the leavePage call in onPause.
    trackEnterPage();
  }

  private void trackEnterPage() {
    TrackerFacade.enterPage(this, this.getPageName());
    Map<String, String> metaMap = new HashMap<>();
    // Sends the category with String.valueOf, which turns a null category into the text "null"
    // instead of failing.
    metaMap.put("category", String.valueOf(mCoreHandler.getCategory()));
    TrackerFacade.enterPageWithMap(this, this.getSpmCntB(), metaMap);
  }

  @Override public void onPause() {
    super.onPause();
    // Hides the floating window while the screen is paused. onDestroy removes it for good.
    FloatWindow.onHide();
    TrackerFacade.leavePage(this, this.getPageName());

  }

  @Override public void onDestroy() {
    super.onDestroy();
    FloatWindow.destroy();
  }

  @Override public IUIOption getUIOperational() {
    return this;
  }


}
