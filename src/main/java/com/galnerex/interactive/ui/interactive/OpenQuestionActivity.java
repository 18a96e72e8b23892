/*
 * Shows an open-question speaking exercise as a vertical list of tip, question-stem, record, image
 * and text items, with a next/submit button and a change-picture button. User actions from the
 * toolbar menu, the next button and the picture picker go to mCoreHandler. mCoreHandler drives the
 * screen back through the XSOpenQuestionUIOption methods implemented here: drawView replaces the
 * whole list, notifyItem refreshes one row, and setNextTvVisible and setScrollEnable adjust the
 * controls. Leaving always goes through a confirmation dialog, and dismissing the download dialog
 * asks the handler to cancel the download.
 */
package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.ImgDelegate;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemDelegate;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordDelegate;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextDelegate;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.adapter.open.question.TipDelegate;
import com.galnerex.interactive.ui.adapter.open.question.TipEntity;
import com.galnerex.interactive.ui.adapter.open.question.XSOpenQuestionAdapter;
import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;
import com.galnerex.interactive.ui.view.XSOpenQuestionUIOption;
import com.galnerex.mrouter.core.BuildConfigs;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;
import unnamed.CommonDialog;
import unnamed.DialogFactory;
import unnamed.TextLoadingDialog;

/**
 * description ：口语问题训练模式
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_OPEN_QUESTION)
public class OpenQuestionActivity extends XSBaseActivity<XSOpenQuestionPresenter> implements XSOpenQuestionUIOption {

    /**
     * Built once in onInitView and reused by every showLoadingDialog call, so the same instance is
     * shown and dismissed repeatedly.
     */
    private TextLoadingDialog mLoadingTextDialog;

    private SToolBar mSToolBar;
    private RecyclerView mRecyclerView;
    private TextView mNextTv;
    private TextView mChangePicTv;
    private XSOpenQuestionAdapter mAdapter;
    private WrapperLinerLayoutManager manager;
    /**
     * Built once in onInitView and shown by onBackPressed; only its positive button actually
     * closes the activity.
     */
    private CommonDialog mXsNoSaveDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_open_question;
    }

    @Override
    public XSOpenQuestionPresenter getPresenter() {
        return new XSOpenQuestionPresenter();
    }

    @Override
    public void onInitView() {
        mSToolBar = findViewById(R.id.sToolBar);
        mRecyclerView = findViewById(R.id.recyclerView);
        mNextTv = findViewById(R.id.nextTv);
        mChangePicTv = findViewById(R.id.changePicTv);
        mAdapter = new XSOpenQuestionAdapter();
        // Pairs each entity class with the delegate that renders it, so a list passed to drawView
        // is drawn by type; ImgDelegate alone gets the activity.
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        map.put(TipEntity.class, new TipDelegate());
        map.put(QuestionStemEntity.class, new QuestionStemDelegate());
        map.put(RecordEntity.class, new RecordDelegate());
        map.put(ImgEntity.class, new ImgDelegate(this));
        map.put(TextEntity.class, new TextDelegate());
        mAdapter.addItemDelegate(map);
        // Kept in a field because setScrollEnable later switches scrolling on this same manager.
        manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // The negative button only dismisses; the positive button dismisses and then calls finish,
        // which ends the screen.
        mXsNoSaveDialog = DialogFactory.createFailedDialog(this)
                .setMessage(ViewUtil.getString(R.string.ssound_txt_is_login_out))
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
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        mLoadingTextDialog = DialogFactory.createAudioDownloadDialog(this);
    }

    @Override
    public void onInitListener() {
        // The toolbar back arrow goes through onBackPressed, so it also shows the confirmation
        // dialog instead of closing directly.
        mSToolBar.setLeftClickListener((v) -> onBackPressed());
        mSToolBar.setRightClickListener((v) -> {
            // The handler is told whether the next button is currently visible, which is how the
            // menu action knows the screen state.
            mCoreHandler.clickMenu(mNextTv.getVisibility() == View.VISIBLE);
        });
        mNextTv.setOnClickListener((v) -> mCoreHandler.nextTopicWithNet());
        mChangePicTv.setOnClickListener((v) -> {
            // Picking a photo is refused with a toast while recording or playing; the two checks
            // return early, so recording takes precedence in the message.
            if (mCoreHandler.isReording()) {
                ToastUtils.showCenterToast(ViewUtil.getString(R.string.ssound_txt_recording));
                return;
            }
            if (mCoreHandler.isPlaying()) {
                ToastUtils.showCenterToast(ViewUtil.getString(R.string.ssound_txt_playing));
                return;
            }
            ViewUtils.selectPhoto(OpenQuestionActivity.this, new PictureSelectUtils.EpzPictureSelectedCallback() {
                @Override
                public void onPictureSelectedCallback(Bitmap bm, File file) {
                    mCoreHandler.changePic(mAdapter.getList(), "file://" + CutActivity.getAvatarPath(OpenQuestionActivity.this) + CutActivity.AVATAR_PATH);
                    mCoreHandler.uploadImg();
                }
            }, new PictureSelectUtils.Options());
        });
    }

    @Override
    public void getData() {
        // With no launch intent nothing is drawn and the list stays empty.
        if (getIntent() == null) {
            return;
        }
        mCoreHandler.drawView();
    }

    @Override
    public void drawView(List list, boolean isSubmitButton) {
        // isSubmitButton picks the complete label over the next-question label; the adapter is
        // then cleared and refilled, so drawView always replaces the whole list.
        mNextTv.setText(isSubmitButton ? ViewUtil.getString(R.string.ssound_txt_interactive_complete) : ViewUtil.getString(R.string.ssound_txt_interactive_role_play_next_question));
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void showErrorInfo(String errorMsg) {
        ToastUtils.showCenterToast(errorMsg);
    }

    @Override
    public void setScrollEnable(boolean canScroll) {
        manager.setScrollEnabled(canScroll);
    }

    @Override
    public void notifyItem(int position) {
        // Refreshes exactly one row, the one at position.
        mAdapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void setNextTvVisible(boolean nextType, boolean visiable, boolean clickable) {
        // Expects the toolbar's right view to be a LinearLayout whose first child is the TextView;
        // if either is missing, only the two bottom buttons are updated. The flag chooses the
        // primary colour over 333333, and the view's clickable state is set to its opposite.
        LinearLayout linearLayout = (LinearLayout) mSToolBar.getRightView();
        if (linearLayout != null) {
            TextView textView = (TextView) linearLayout.getChildAt(0);
            if (textView != null) {
                textView.setClickable(!clickable);
                textView.setTextColor(ViewUtil.getColor(clickable ? R.color.ssound_colorPrimary : R.color.ssound_color_333333));
            }
        }
        // nextType controls the next button and visiable the change-picture button, each toggling
        // between VISIBLE and GONE.
        mNextTv.setVisibility(nextType ? View.VISIBLE : View.GONE);
        mChangePicTv.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUploadDialog(String hint) {
        DialogUtilsV1.showLoadingDialog(OpenQuestionActivity.this, hint, true);
    }

    @Override
    public void dismissUploadDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showNoEnoughSpaceDialog() {
        // Creates a new non-cancelable dialog on each call; its positive button dismisses it and
        // then clears the app cache on a worker thread.
        DialogFactory.createSuccessDialog(this)
                .setCancelable(false)
                .setNegativeText(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeListener((dialog1, which) -> dialog1.dismiss())
                .setPositiveText(R.string.ssound_txt_clear_cache)
                .setPositiveListener((dialog12, which) -> {
                    dialog12.dismiss();
                    UIThreadUtil.runOnWorkThread(() ->
                            BuildConfigs.getInstance().clearAppCache(OpenQuestionActivity.this)
                    );
                })
                .setMessage("内存空间不足100M！")
                .setSubMessage("需清除缓存才能作答")
                .create()
                .show();
    }

    @Override
    public void showLoadingDialog() {
        // The dismiss listener is installed on each show, so when the dialog closes the handler is
        // asked to cancel the download.
        mLoadingTextDialog.show();
        mLoadingTextDialog.setOnDismissListener(dialog -> mCoreHandler.cancelDownload());
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingTextDialog.dismiss();
    }

    @Override
    public void showWorkDeleteDialog() {
        // Wrapped so the dialog is shown on the main thread even when the handler calls this from
        // elsewhere.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(OpenQuestionActivity.this));
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            case EventType.EVENT_INTERACTIVE_COMPLETE_SENTENCE_SCROLL_TO:
                // Only data2 is used: it becomes the handler's index before nextTopicWithView
                // moves the view to that topic.
                int step1 = (int) event.data;
                int step2 = (int) event.data2;
                mCoreHandler.setIndex(step2);
                mCoreHandler.nextTopicWithView();
                break;
            case EventType.EVENT_INTERACTIVE_SET_NEXT_VISIBLE:
                // Lets the handler update which text is clickable once the set-next-visible event
                // arrives.
                mCoreHandler.setTextClickable();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 10000 to 10002 go to PictureSelectUtils, which is what lets
        // the selectPhoto callback in onInitListener fire; other codes are ignored here.
        switch (requestCode) {
            case 10000:
            case 10001:
            case 10002:
                PictureSelectUtils.getInstance().onActivityResultCb(OpenQuestionActivity.this, requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public IUIOption getUIOperational() {
        // Returns this activity as the UI option the base class works with.
        return this;
    }

    @Override
    public void onBackPressed() {
        // The back key never finishes directly; leaving needs the positive button of
        // mXsNoSaveDialog.
        mXsNoSaveDialog.show();
    }
}
