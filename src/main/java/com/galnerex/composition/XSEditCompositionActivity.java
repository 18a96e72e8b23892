/*
 * Lets the user type or edit a composition, counts its words as they type, and submits the text
 * for correction in one of two modes taken from the launching Intent. In normal mode the toolbar's
 * right button submits, and showEditView swaps the toolbar texts between editing and correcting.
 * In work mode the title is fixed, the right text is cleared and the tvCorrect button submits
 * instead. Each submission goes through mCoreHandler.correctWithWarrantId, and the results come
 * back through the UI-option callbacks: toggling panels, opening the preview or end page, showing
 * delete or redo dialogs, or completing the work flow. Leaving through the toolbar or the back key
 * opens a confirmation dialog.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.composition.presenter.XSEditCompositionPresenter;
import com.galnerex.composition.ui.XSEditCompositionUIOption;
import com.galnerex.mrouter.CoreRouter;

import unnamed.ImageLoader;
import unnamed.TLogHelper;
import unnamed.ViewUtil;

/**
 * @包名称 com.galnerex.composition
 * @文件名称 XSEditCompositionActivity.class
 * @描述 编辑作文
 */
public class XSEditCompositionActivity extends XSBaseActivity<XSEditCompositionPresenter>
        implements XSEditCompositionUIOption {

    private static final String TAG = "EditComposition";

    /**
     * Extra keys: onInitView reads the content key, and getPresenter hands the whole Intent, with
     * the work flag and entity, to the presenter.
     */
    public static final String EXTRA_COMPOSITION_CONTENT = "com.galnerex.composition.xseditcompositionactivity.composition.content";
    public static final String EXTRA_COMPOSITION_ISWORK = "com.galnerex.composition.xseditcompositionactivity.composition.iswork";
    public static final String EXTRA_COMPOSITION_ENTYTI = "com.galnerex.composition.xseditcompositionactivity.composition.entity";
    private LinearLayout llCorrecting, llEdit;
    private TextView tvNum, tvCorrect;
    private EditText etContent;
    private SToolBar sToolBar;
    private SimpleDraweeView sdvCorrecting;

    /**
     * Opens a normal, non-work edit page: iswork is false and no entity is attached.
     */
    public static void startActivity(Context context, String content) {
        startActivity(context, content, false, null);
    }

    public static void startActivity(Context context, String content, boolean iswork, CompositionWorkDataEntity entity) {
        Intent intent = new Intent(context, XSEditCompositionActivity.class);
        intent.putExtra(EXTRA_COMPOSITION_CONTENT, content);
        intent.putExtra(EXTRA_COMPOSITION_ISWORK, iswork);
        intent.putExtra(EXTRA_COMPOSITION_ENTYTI, entity);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsedit_composition;
    }

    @Override
    public XSEditCompositionPresenter getPresenter() {
        // The presenter is built from the launching Intent, so it is given the iswork flag and
        // entity extras that startActivity stored.
        return new XSEditCompositionPresenter(getIntent());
    }


    @Override
    public void onInitView() {
        TLogHelper.info("CDLog","XSEditCompositionActivity");
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        tvNum = (TextView) findViewById(R.id.tvNum);
        tvCorrect = (TextView) findViewById(R.id.tvCorrect);
        etContent = (EditText) findViewById(R.id.etContent);
        sdvCorrecting = (SimpleDraweeView) findViewById(R.id.sdvCorrecting);
        llEdit = (LinearLayout) findViewById(R.id.llEdit);
        llCorrecting = (LinearLayout) findViewById(R.id.llCorrecting);
        // The word counter is set directly here because the TextWatcher added in onInitListener
        // only reacts to later edits.
        String content = getIntent().getStringExtra(EXTRA_COMPOSITION_CONTENT);
        etContent.setText(content);
        setNumText(content);
        // The correcting image is loaded into the correcting panel now, so it is ready when
        // showEditView(false) reveals that panel.
        ImageLoader.getInstance().loadResourceImage(sdvCorrecting, R.drawable.ssound_ic_correcting, true);
        // Starts in edit mode; in normal mode this call also sets the edit title and the submit
        // text on the toolbar.
        showEditView(true);
        // Work mode sets its toolbar texts after showEditView, and showEditView never touches the
        // toolbar in work mode, so these texts stay; normal mode shows a toast hint instead.
        if (mCoreHandler.isWork()) {
            sToolBar.setCenterTxt("输入作文");
            sToolBar.setRightTxt("");
            tvCorrect.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showCenterToast(R.string.ssound_txt_click_edit);
        }
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> showTipDialog());
        // Only normal mode submits from the toolbar's right button, because in work mode
        // onInitView clears that text and tvCorrect submits instead.
        if (!mCoreHandler.isWork()) {
            sToolBar.setRightClickListener(v -> mCoreHandler.correctWithWarrantId(etContent.getText().toString()));
        }
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                setNumText(content);
            }
        });
        // Submits the current editor text; only onInitView in work mode makes this button visible.
        tvCorrect.setOnClickListener(view -> mCoreHandler.correctWithWarrantId(etContent.getText().toString()));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not closed directly and the
        // same confirmation dialog as the toolbar's left button appears.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTipDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows exactly one of the edit panel and the correcting panel; the toolbar title and submit
     * text follow only in normal mode, which keeps the work-mode texts set in onInitView.
     */
    private void showEditView(boolean isEdit) {
        llEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        llCorrecting.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        if (!mCoreHandler.isWork()) {
            sToolBar.setCenterTxt(isEdit ? ViewUtil.getString(R.string.ssound_txt_edit_composotion) : ViewUtil
                    .getString(R.string.ssound_txt_correcting));
            sToolBar.setRightTxt(isEdit ? ViewUtil.getString(R.string.ssound_txt_submit_correct) : "");
        }
    }


    private void showTipDialog() {
        XSDialogUtils.showCompositionBackDialog(XSEditCompositionActivity.this);
    }

    /**
     * 设置单词个数
     *
     * @param content
     */
    private void setNumText(String content) {
        content = content.replaceAll("\n", " ").trim();
        String[] temp = content.split("\\s+");
        int length = 0;
        if (!TextUtils.isEmpty(content))
            length = temp.length;
        tvNum.setText(length + "个单词");
    }

    /**
     * Nothing is fetched here; the page works on the content passed in the Intent.
     */
    @Override
    public void getData() {

    }

    @Override
    public void showLoadingDialog() {
        // Wrapped in ensureRunOnMainThread so the upload dialog is handled on the main thread
        // whichever thread calls this.
        UIThreadUtil.ensureRunOnMainThread(() -> DialogUtilsV1.showLoadingDialog(XSEditCompositionActivity.this, "上传中..."));
    }

    @Override
    public void dismissLoadingDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> DialogUtilsV1.closeLoadingDialog());
    }

    @Override
    public void showMsg(String msg) {
        UIThreadUtil.ensureRunOnMainThread(() -> ToastUtils.showCenterToast(msg));
    }


    @Override
    public void spotResult(String msg, String resultId, String title) {
        TLogHelper.error(TAG, "spotResult: " + resultId);
        // Opens the preview page for the returned result, passing an empty first string, the
        // message, the entity held by mCoreHandler, the result id and true.
        XSCorrectPreActivity.startActivity(XSEditCompositionActivity.this, "", msg, mCoreHandler.getEntity(), resultId, true);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }


    @Override
    public void startCorrectEndPager(String result) {
        // Passes true to the end page, whereas both record lists pass false.
        XSCorrectEndActivity.startActivity(XSEditCompositionActivity.this, result, true);
    }

    @Override
    public void showWorkDeleteDialig() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(XSEditCompositionActivity.this));
    }

    @Override
    public void showWorkRedoDialig(String resultId) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(XSEditCompositionActivity.this, resultId));
    }

    @Override
    public void submitWorkComplete(CompositionWorkDataEntity entity) {
        // Posts the task-refresh event first, then closes every activity except the main one, then
        // routes to the score detail with the entity's resultId, category and title.
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
        XSActivityManager.singleInstance().finishAllExceptMain();
        CoreRouter.getInstance().jumpToCompositionWorkScoreDetail(entity.resultId, entity.category, entity.title);
    }

    @Override
    public void showEdit(boolean isEdit) {
        // Lets the presenter switch panels: true shows the edit panel and false shows the
        // correcting panel.
        showEditView(isEdit);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // The base class handles the event first; EVENT_FINISH_PAGER also closes this page.
        super.onEventHandler(event);
        if (event.eventType == EventType.EVENT_FINISH_PAGER) {
            finish();
        }
    }
}
