/*
 * Shows the details of one wrong-question entry in a vertical list, where each row is drawn by the
 * delegate registered for that row's entity class. getData asks mCoreHandler for the reason list
 * and then the detail. Results come back through the WroogBookDetailUIOption callbacks, which
 * redraw the list, refresh single rows, toggle the Next button, report audio download progress and
 * show the completion dialog. Tapping a reason row opens the reason popup only in wrong-book mode.
 * The chosen reason comes back as an event-bus message and is passed to submitReason together with
 * its row position.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookDetailGrammarQuestionDelegate;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookDetailListenQuestionDelegate;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookDetailOriginalPlayDelegate;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookDetailQuestionReasonDelegate;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookDetailSpeakOriginalDelegate;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookDetailSpeakQuestionDelegate;
import com.galnerex.interactive.ui.presenter.WroogBookDetailPresenter;
import com.galnerex.interactive.ui.view.WroogBookDetailUIOption;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;
import com.galnerex.interactive.ui.wroogbook.entity.ReasonEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookDetailListenEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookGrammarAnswerEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalPlayEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionReasonEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CommonDialog;
import unnamed.DialogFactory;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.RotatingProgressDialog;

/**
 * Describ:错题本详情界面
 */

public class WroogBookDetailActivity extends XSBaseActivity<WroogBookDetailPresenter> implements WroogBookDetailUIOption {
    private static final String TAG = "WroogBookDetailActivity";

    /**
     * bundle传值标识
     * 详情列表
     */
    public static final String DETAIL_ID_LIST = "WROOG_BOOK_DETAIL_ID_LIST";
    /**
     * bundle传值标识
     * 当前位置
     */
    public static final String CURRENT_POSITION = "WROOG_BOOK_DETAIL_CURRENT_POSITION";
    /**
     * bundle传值标识
     * 是否是错题本
     */
    public static final String IS_WROOG = "WROOG_BOOK_DETAIL_IS_WROOG";

    private SToolBar sToolBar;
    private RecyclerView rvDetail;
    private TextView tvNext;
    private EmptyStateAdapter mAdapter;
    /**
     * Kept in its own field as well as in the delegate map, because onInitListener attaches the
     * text-click listener to it later; that only works if onInitView has already run.
     */
    private WroogBookDetailQuestionReasonDelegate wroogBookDetailQuestionReasonDelegate;
    private WroogBookReasonPopupWindow popupWindow;
    /**
     * Progress dialog for audio downloads, created once in onInitView and then shown, updated and
     * dismissed by the download callbacks.
     */
    private RotatingProgressDialog mDownloadProgressDialog;


    /**
     * Packs the entry ID list, the starting position and the wrong-book flag into the intent;
     * getPresenter later hands this same intent to the presenter.
     */
    public static void startActivity(Context context, ArrayList<DetailIdInfoEntity> detailIdList, int currentPosition, boolean isWroog) {
        Intent intent = new Intent(context, WroogBookDetailActivity.class);
        // There is no putExtra overload for ArrayList, so this resolves to the Serializable
        // overload, and every DetailIdInfoEntity in the list must serialize for the launch to
        // succeed.
        intent.putExtra(DETAIL_ID_LIST, detailIdList);
        intent.putExtra(CURRENT_POSITION, currentPosition);
        intent.putExtra(IS_WROOG, isWroog);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_wroog_book_detail;
    }

    @Override
    public WroogBookDetailPresenter getPresenter() {
        // The presenter is built from the launching intent, so the extras written by startActivity
        // reach it here.
        return new WroogBookDetailPresenter(getIntent());
    }

    @Override
    public void onInitView() {
        sToolBar = findViewById(R.id.sToolBar);
        rvDetail = findViewById(R.id.rvDetail);
        tvNext = findViewById(R.id.tvNext);

        mAdapter = new EmptyStateAdapter();
        // Maps each entity class to the delegate that draws it, six classes in all. Any item
        // passed to drawWroogBookDetailUI should be one of these classes.
        HashMap<Class, ItemViewDelegate> itemDelegateMap = new HashMap<>();
        itemDelegateMap.put(WroogBookOriginalPlayEntity.class, new WroogBookDetailOriginalPlayDelegate());
        itemDelegateMap.put(WroogBookOriginalEntity.class, new WroogBookDetailSpeakOriginalDelegate());
        itemDelegateMap.put(WroogBookQuestionEntity.class, new WroogBookDetailSpeakQuestionDelegate());
        itemDelegateMap.put(WroogBookDetailListenEntity.class, new WroogBookDetailListenQuestionDelegate());
        itemDelegateMap.put(WroogBookGrammarAnswerEntity.class, new WroogBookDetailGrammarQuestionDelegate());
        wroogBookDetailQuestionReasonDelegate = new WroogBookDetailQuestionReasonDelegate();
        itemDelegateMap.put(WroogBookQuestionReasonEntity.class, wroogBookDetailQuestionReasonDelegate);
        mAdapter.addItemDelegate(itemDelegateMap);

        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDetail.setLayoutManager(layoutManager);
        rvDetail.setAdapter(mAdapter);

        popupWindow = new WroogBookReasonPopupWindow(this);

        mDownloadProgressDialog = new RotatingProgressDialog(this);

        mCoreHandler.setNextVisible();
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> {
            finish();
        });

        wroogBookDetailQuestionReasonDelegate.setListener(new WroogBookDetailQuestionReasonDelegate.OnClickTextListener() {
            @Override
            public void onClickText(int position, String reason) {
                // Outside wrong-book mode a tap on the reason text does nothing.
                if (mCoreHandler.isWroog()) {
                    popupWindow.show(position, reason);
                }
            }
        });
        tvNext.setOnClickListener(v -> {
            // Advances to the next entry, then resets the popup's stored position so it no longer
            // refers to a row of the entry that was replaced.
            mCoreHandler.nextDetail();
            popupWindow.resetPosition();
        });
    }

    @Override
    public void getData() {
        // Two separate requests: the reason list for the popup and the detail content for the
        // list.
        mCoreHandler.getReason();
        mCoreHandler.getWroogBookDetail();
    }

    @Override
    public void showReasonList(List<ReasonEntity> list) {
        popupWindow.addReasonEntity(list);
    }

    @Override
    public void noEnoughStorageSpace() {
        XSDialogUtils.showNoEnoghStorageSpaceDialog(this);
    }

    @Override
    public void showSubmitReasonDialog() {
        DialogUtilsV1.showLoadingDialog(this, "上传中...");
    }

    @Override
    public void showLoadingDetailDialog() {
        DialogUtilsV1.showLoadingDialog(this, "加载中...");
    }

    @Override
    public void dismissLoadingDetailDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showDownLoadingAudioProgressDialog() {
        // The isShowing checks stop show from being called twice and dismiss from being called on
        // a dialog that is already closed.
        if (mDownloadProgressDialog != null && !mDownloadProgressDialog.isShowing()) {
            mDownloadProgressDialog.show();
        }
    }

    @Override
    public void dismissDownLoadingAudioProgressDialog() {
        if (mDownloadProgressDialog != null && mDownloadProgressDialog.isShowing()) {
            mDownloadProgressDialog.dismiss();
        }
    }

    @Override
    public void notifyAudioDownLoadProgress(int current, int max) {
        // The progress text is current over max, so 3 and 10 show as "3/10". Unlike show and
        // dismiss there is no null check, so onInitView must have created the dialog first.
        mDownloadProgressDialog.setMessage(current + "/" + max);
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.showCenterToast(toast);
    }

    @Override
    public void drawWroogBookDetailUI(List listUI) {
        // The whole list is replaced, not appended, so each call draws only the entry passed in.
        mAdapter.clear();
        mAdapter.addAll(listUI);
    }

    @Override
    public void notifyItemByReason(int position) {
        // Redraws only the one row at position, after its reason changed.
        mAdapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void showNextButton() {
        tvNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNextButton() {
        tvNext.setVisibility(View.GONE);
    }

    @Override
    public void showCompleteDialog(boolean isHasSpecialItem) {
        // The message depends on whether uncorrected items remain. The positive button always
        // dismisses the dialog and closes the screen. The negative "continue" button is added only
        // when items remain, and it moves on to the next entry.
        CommonDialog.CommonDialogBuilder builder = DialogFactory.createFailedDialog(this)
                .setMessage(isHasSpecialItem ? "还有错题未订正" : "所有错题都订正了")
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setPositiveTextRes(R.string.ssound_txt_wroog_book_back);
        if (isHasSpecialItem) {
            builder
                    .setNegativeTextRes(R.string.ssound_txt_wroog_book_continue_correct)
                    .setNegativeListener((dialog, which) -> {
                        dialog.dismiss();
                        mCoreHandler.nextDetail();
                    });
        }
        builder.create().show();
    }

    @Override
    public void notifySpecialItem(int position) {
        mAdapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // a reason was chosen for a question
            case EventType.EVENT_WROOG_BOOK_DETAIL_RESON: {
                // Submitting is ignored outside wrong-book mode. event.data must be the reason
                // String and event.data2 the boxed int position; a null data2 would throw while
                // unboxing.
                if (mCoreHandler.isWroog()) {
                    String reason = (String) event.data;
                    int position = (int) event.data2;
                    mCoreHandler.submitReason(position, reason);
                }
                break;
            }
            // all questions handled, show the complete dialog
            case EventType.EVENT_WROOG_BOOK_DETAIL_DIALOG: {
                // The event payload is forwarded as a raw ArrayList, which mCoreHandler uses to
                // decide the completion dialog.
                mCoreHandler.showCompleteDialog((ArrayList) event.data);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }


}
