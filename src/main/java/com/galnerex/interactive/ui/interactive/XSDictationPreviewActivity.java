/*
 * Shows a dictation preview screen. It reads task data from the launching intent and passes it to
 * mCoreHandler.parseData, then lists the resulting entries in a vertical list whose row delegate
 * shares one custom key-place keyboard with the screen. Answers arrive two ways: from the
 * keyboard's submit key, which reads the EditText of the row the delegate marks as current, or
 * from the delegate's setAnswer callback. Both paths reject empty text before calling
 * mCoreHandler.setAnswer. mCoreHandler then drives the screen through the UI option methods, which
 * refresh the list or a single row, show and hide loading dialogs, and open result or task
 * screens. The back key and the toolbar's left button both ask for confirmation before closing.
 */
package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSDictationPreviewDelegate;
import com.galnerex.interactive.ui.adapter.XSDictationPreviewEntity;
import com.galnerex.interactive.ui.presenter.XSDictationPreviewPresenter;
import com.galnerex.interactive.ui.view.XSDictationPreviewUIOption;
import com.galnerex.mrouter.CoreRouter;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DialogFactory;
import unnamed.DividerItemDecoration;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.KeyPlaceKeyboardHelper;
import unnamed.LoadingDialog;
import unnamed.OnSubmitClickListener;
import unnamed.TextLoadingDialog;
import unnamed.ViewUtil;

@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_DICTATION_PREVIEW)
public class XSDictationPreviewActivity extends XSBaseActivity<XSDictationPreviewPresenter>
    implements
    XSDictationPreviewUIOption {


  /**
   * One keyboard helper instance, handed to the row delegate as well, so the rows and the submit
   * listener below act on the same keyboard.
   */
  private KeyPlaceKeyboardHelper safeKeyboard;

  private Button commitBt;
  private SToolBar sToolBar;
  private EmptyStateAdapter adapter;
  private RecyclerView recyclerView;
  private XSDictationPreviewDelegate delegate;
  private LinearLayout llKeyPlace;
  private RelativeLayout rlRoot;
  private RelativeLayout rlParent;
  private LoadingDialog mLoadingDialog;
  private TextLoadingDialog mLoadingTextDioalog;

  @Override public int getLayoutID() {
    return R.layout.ssound_activity_xsdictation_preview;
  }

  @Override public XSDictationPreviewPresenter getPresenter() {
    return new XSDictationPreviewPresenter();
  }

  @Override public void getData() {

  }

  @Override public void onInitView() {
    Intent intent = getIntent();
    // Without an intent there is no task data to parse, so setup stops here and no views or
    // dialogs are assigned.
    if (intent == null) {
      return;
    }
    rlRoot = (RelativeLayout) findViewById(R.id.rlRoot);
    rlParent = (RelativeLayout) findViewById(R.id.rlParent);
    llKeyPlace = (LinearLayout) findViewById(R.id.llKeyPlace);
    sToolBar = (SToolBar) findViewById(R.id.sToolBar);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    commitBt = (Button) findViewById(R.id.commitBt);
    // Built before the delegate because the delegate's constructor takes it. It is placed using
    // the llKeyPlace, rlRoot and rlParent containers.
    safeKeyboard = new KeyPlaceKeyboardHelper(getApplicationContext(), llKeyPlace, rlRoot, rlParent, true);
    adapter = new EmptyStateAdapter();
    // The adapter picks a row delegate by the item's class, and only XSDictationPreviewEntity is
    // mapped here.
    HashMap<Class, ItemViewDelegate> itemDelegateHashMap = new HashMap<>();
    delegate = new XSDictationPreviewDelegate(safeKeyboard);
    itemDelegateHashMap.put(XSDictationPreviewEntity.class, delegate);
    adapter.addItemDelegate(itemDelegateHashMap);
    WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
    manager.setOrientation(OrientationHelper.VERTICAL);
    recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL
        , 1, ViewUtil.getColor(R.color.ssound_color_e8e8e8)));
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(adapter);
    // Only the parcelable stored under "task_detail.data" is used. The rows reach the adapter
    // later, through nofityList.
    mCoreHandler.parseData(intent.getParcelableExtra("task_detail.data"));
    mLoadingDialog = DialogFactory.createPlainDialog(this);
    mLoadingTextDioalog = DialogFactory.createTextLoadingDialog(this, "答案保存中");
  }

  @Override public void onInitListener() {
    safeKeyboard.setOnClickSubmitListener(new OnSubmitClickListener() {
      @Override public void onClickSubmit() {
        // findViewHolderForAdapterPosition returns null when that row is not laid out. The
        // instanceof check then fails and the key press does nothing.
        int currentPosition = delegate.getCurrentPosition();
        Object object = recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (object instanceof BaseRecyclerAdapter.RecyclerViewHolder) {
          BaseRecyclerAdapter.RecyclerViewHolder holder = (BaseRecyclerAdapter.RecyclerViewHolder) object;
          EditText editText = (EditText) holder.getViewById(R.id.inputEt);
          String answer = editText.getText().toString();
          // An empty answer only shows the error toast and leaves the keyboard open for another
          // try.
          if (TextUtils.isEmpty(answer)) {
            showErrorInfo(ViewUtil.getString(R.string.ssound_txt_error_input));
            return;
          }
          safeKeyboard.hideKeyboard();
          mCoreHandler.setAnswer(currentPosition, answer);
        }
      }
    });

    sToolBar.setLeftClickListener(view -> showLogoutDialog());
    delegate.setListener(new XSDictationPreviewDelegate.DictationPreviewListener() {
      @Override public void playSound(String url) {
        mCoreHandler.playSound(url);
      }

      @Override public void stopSound() {
        mCoreHandler.stopSound();
      }

      @Override public void showEdit(int currentIndex) {
        mCoreHandler.showEdit(currentIndex);
      }

      @Override public void setAnswer(int currentIndex, String answer) {
        // Gives the same empty check as the keyboard path, so an empty string never reaches
        // mCoreHandler.setAnswer from either source.
        if (TextUtils.isEmpty(answer)) {
          showErrorInfo(ViewUtil.getString(R.string.ssound_txt_error_input));
          return;
        }
        mCoreHandler.setAnswer(currentIndex, answer);
      }
    });

    commitBt.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Ignores a second tap that comes too soon after the last one, so one press does not start
        // submission twice.
        if(XSScreenUtils.isFastClick()){
          return;
        }
        mCoreHandler.isSubmitAnswers();
      }
    });
  }

  /**
   * Replaces the whole list rather than merging, so each call shows exactly the given entries.
   */
  @Override public void nofityList(List<XSDictationPreviewEntity> list) {
    adapter.clear();
    adapter.addAll(list);
  }

  @Override public void notifyItemChange(int currentIndex) {
    // Rebinds just the one row at currentIndex (a count of 1), for example after its answer or
    // edit state changes.
    adapter.notifyItemRangeChanged(currentIndex, 1);
  }

  @Override public void showErrorInfo(String errorInfo) {
    ToastUtils.showCenterToast(errorInfo);
  }

  @Override public IUIOption getUIOperational() {
    return this;
  }

  /**
   * 登出
   */
  private void showLogoutDialog() {
    // The negative button only dismisses and leaves the user answering. The positive button
    // dismisses and then finishes the activity.
    DialogFactory.createFailedDialog(this).setMessage(R.string.ssound_txt_is_login_out)
        .setNegativeButton((dialog, position) -> {
          dialog.dismiss();
        }).setPositiveButton((dialog, position) -> {
      dialog.dismiss();
      finish();
    }).setCancelable(true)
        .setPositiveText(R.string.ssound_txt_login_out)
        .setNegativeText(R.string.ssound_txt_answer).create().show();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes the back key, so the activity closes only through the dialog's
    // positive button.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      showLogoutDialog();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * 显示保存答案加载Dialog
   */
  @Override public void ShowSubmitAnswerLoading() {
    mLoadingDialog.show();
  }

  /**
   * 显示保存答案完成隐藏Dialog
   */
  @Override public void showSubmitAnswerComplete() {
    mLoadingDialog.dismiss();
  }

  /**
   * 显示答案保存进度
   */
  @Override public void showAnswerSaveLoading() {
    mLoadingTextDioalog.show();
  }

  @Override public void showAnswerSaveComplete() {
    mLoadingTextDioalog.dismiss();
  }

  @Override public void showSubmitAddTaskError() {
    // Reopens the task detail for the current result id with a fixed continue flag, then closes
    // this screen.
    CoreRouter.getInstance().jumpToTaskDetail(mCoreHandler.getResultId()
        , "xs_parcelable_role_play_cmd_continue_value");
    finish();
  }

  @Override public void showWorkDeleteDialog() {
    // These dialogs are routed through ensureRunOnMainThread, so callers may invoke them from any
    // thread.
    UIThreadUtil.ensureRunOnMainThread(()-> XSDialogUtils.showWorkDeleteDialog(this));
  }

  @Override public void showWorkRedoDialig(String errValue) {
    UIThreadUtil.ensureRunOnMainThread(()-> XSDialogUtils.showWorkRedoDialog(this,errValue));
  }

  @Override public void showSuccessScoreDialog(String categoryId,String resultId, int score, boolean redo, boolean completeAll) {
    ScoreMenuActivity.start(this,score,categoryId,resultId,redo,completeAll);
  }
}
