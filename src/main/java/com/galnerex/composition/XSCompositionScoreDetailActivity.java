/*
 * Shows a graded composition. A header carries the score, memo, picture, example text and check
 * text, and below it sits a row-wrapping list of result entities with a swipeable error card
 * pager. Selecting an error item, or switching cards, informs the presenter and scrolls the list
 * after a delay. Collapsing the card shows tvTest again and resets the presenter's current index,
 * so the card and tvTest are always toggled as a pair. Redo runs through a confirm dialog to
 * performRedoTask; on success, showRedoSuccess closes the stacked screens, routes to the work
 * detail for the new result and posts a task refresh event.
 */
package com.galnerex.composition;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.MyFlexboxLayoutManager;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.composition.delegate.CorrectResultAdapter;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.presenter.CompositionScoreDetailPresenter;
import com.galnerex.composition.ui.CompositionScoreDetailUIOption;
import com.galnerex.composition.views.card.MyViewPagerCard;
import com.galnerex.composition.views.card.OnViewPagerCardListener;
import com.galnerex.library.adapter.base.BaseQuickAdapter;
import com.galnerex.mrouter.CoreRouter;

import java.util.List;

import unnamed.CommonDialog;
import unnamed.DensityUtils;
import unnamed.DialogFactory;
import unnamed.HtmlUtils;
import unnamed.ImageLoader;
import unnamed.TLogHelper;

@Route(path = RouterUrl.MODULE_COMPOSITION_WORK_SCORE_DETAIL)
public class XSCompositionScoreDetailActivity extends XSBaseActivity<CompositionScoreDetailPresenter> implements CompositionScoreDetailUIOption {

    private SToolBar sToolBar;
    private TextView tvTest;
    private RecyclerView rvComposition;
    private MyViewPagerCard viewPagerCard;
    /**
     * Backs the flexbox list; it starts with no data and carries the header view as its header.
     */
    private CorrectResultAdapter mAdapter;

    private TextView tvMemo;
    private TextView tvScore;
    private TextView tvDesc;
    private TextView tvExplained;
    private LinearLayout llCheck;
    private LinearLayout llMemo;
    private SimpleDraweeView sdvPic;
    /**
     * Built once in onInitView and only shown from the toolbar's redo action, which checks
     * isShowing so that the dialog is never shown twice.
     */
    private CommonDialog mXsRedoDialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_xscomposition_score_detail;
    }

    @Override
    public CompositionScoreDetailPresenter getPresenter() {
        // The presenter reads its arguments from the launching intent.
        return new CompositionScoreDetailPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        TLogHelper.info("CDLog", "XSCompositionScoreDetailActivity");
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        tvTest = (TextView) findViewById(R.id.tvTest);
        rvComposition = (RecyclerView) findViewById(R.id.rvComposition);
        viewPagerCard = (MyViewPagerCard) findViewById(R.id.viewPagerCard);
        mAdapter = new CorrectResultAdapter(this, null);
        //按行排列并自动换行
        MyFlexboxLayoutManager layoutManager = new MyFlexboxLayoutManager(this, 0, 1) {
        };

        rvComposition.setLayoutManager(layoutManager);
        rvComposition.setAdapter(mAdapter);
        // Must follow the adapter's creation, because addHeaderView attaches the header to
        // mAdapter.
        addHeaderView();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPagerCard.getLayoutParams();
        // The layout height is converted from 274 dp to pixels, while the card itself receives the
        // raw 274, so both sizes must change together.
        layoutParams.height = DensityUtils.dpToPx(this, 274.0F);
        viewPagerCard.setLayoutParams(layoutParams);
        viewPagerCard.setHeight(274);
        mXsRedoDialog = DialogFactory.createWaitDialog(this).setMessage(getString(R.string.ssound_txt_interactive_redo_tips))
                .setPositiveText(R.string.ssound_txt_dialog_common_continue).setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ignores a rapid second tap so that performRedoTask is not started twice.
                        if (XSScreenUtils.isFastClick()) {
                            return;
                        }
                        dialog.dismiss();
                        // The dialog is dismissed first, then the presenter starts the redo; its
                        // result comes back through showRedoSuccess or showWorkDeleteDialog.
                        mCoreHandler.performRedoTask();
                    }
                }).setNegativeText(R.string.ssound_txt_dialog_common_cancel).setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).build();
    }

    private void addHeaderView() {
        // Inflated with no parent because the adapter owns the header; the fields bound here stay
        // null until this runs, and showCompositionDetail relies on them.
        View headerView = LayoutInflater.from(this).inflate(R.layout.ssount_item_composition_detail_header, null);
        tvMemo = (TextView) headerView.findViewById(R.id.tvMemo);
        tvScore = (TextView) headerView.findViewById(R.id.tvScore);
        tvDesc = (TextView) headerView.findViewById(R.id.tvDesc);
        tvExplained = (TextView) headerView.findViewById(R.id.tvExplained);
        llCheck = (LinearLayout) headerView.findViewById(R.id.llCheck);
        llMemo = (LinearLayout) headerView.findViewById(R.id.llMemo);
        sdvPic = (SimpleDraweeView) headerView.findViewById(R.id.sdvPic);
        mAdapter.addHeaderView(headerView);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener((v) -> this.finish());
        viewPagerCard.setViewPagerCardListener(new OnViewPagerCardListener() {
            @Override
            public void onAnimationEnd() {
                // The card animation changes the card's offset, so the list height is recomputed
                // only once the animation has finished.
                setRecyclerHeight();
            }

            @Override
            public void onSwitchEnd(CorrectResultEntity entity, int position) {
                // Swiping to a card selects the matching error in the presenter and then scrolls
                // the list to it.
                mCoreHandler.clickErrorItem(entity, position);
                scrollRecyclerViewByPosition(position);
            }

            @Override
            public void onOperationClick(boolean previous, int position) {
                mCoreHandler.operationCardClick(previous, position);
                scrollRecyclerViewByPosition(position);
            }
        });

        //list item 点击事件
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Indexes the adapter's data with the clicked position; error entries select that
                // error, and any other entry collapses the card.
                CorrectResultEntity entity = mAdapter.getData().get(i);
                if (entity.isError) {
                    mCoreHandler.clickErrorItem(entity, i);
                    scrollRecyclerViewByPosition(i);
                } else {
                    // The selection is cleared only while the card is showing, so a collapsed card
                    // does not trigger a redundant notify.
                    if (viewPagerCard.getVisibility() != View.GONE) {
                        mCoreHandler.restoreNoSelectStatusWithNotify();
                    }
                    showErrorCard(false);
                }
            }
        });

        //列表开始拖动时收起错误卡片
        rvComposition.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a user drag collapses the card; programmatic smooth scrolls pass through
                // the settling state and leave it open.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (viewPagerCard.getVisibility() != View.GONE) {
                        mCoreHandler.restoreNoSelectStatusWithNotify();
                    }
                    showErrorCard(false);
                }
            }
        });

    }

    @Override
    public void getData() {
        // Fetches the detail; the presenter later fills the screen via showCompositionDetail,
        // showCompositionListData and showErrorByCard.
        mCoreHandler.getCompositionScoreDetail();
    }

    /**
     * 延时将列表滚动到指定位置附近
     *
     * @param position 列表中的位置
     */
    private void scrollRecyclerViewByPosition(int position) {
        // Delayed by 600 ms, so the scroll starts after the selection and the card changes have
        // been applied.
        UIThreadUtil.ensureRunOnMainThreadDelay(() -> {
            int totalSize = mCoreHandler.getTotalSize();
            mCoreHandler.getCurrentIndex();
            int nextPosition = position + 18;
            // Aims 18 entries past the selection when that still fits in the list, e.g. position 5
            // with totalSize 100 scrolls to 23, while position 90 stays at 90 because 108 is not
            // below 100.
            int targetPosition = nextPosition < totalSize ? nextPosition : position;
            rvComposition.smoothScrollToPosition(targetPosition);
        }, 600);
    }

    /**
     * Visibility is changed only when it differs, so repeated calls are cheap; collapsing also
     * resets the presenter's current index so that no card stays selected.
     */
    private void showErrorCard(boolean expand) {
        if (expand) {
            if (viewPagerCard.getVisibility() != View.VISIBLE) {
                viewPagerCard.setVisibility(View.VISIBLE);
            }
            if (tvTest.getVisibility() != View.GONE) {
                tvTest.setVisibility(View.GONE);
            }
        } else {
            if (viewPagerCard.getVisibility() != View.GONE) {
                viewPagerCard.setVisibility(View.GONE);
            }
            if (tvTest.getVisibility() != View.VISIBLE) {
                tvTest.setVisibility(View.VISIBLE);
            }
            mCoreHandler.resetCurrentIndex();
        }
    }

    private void setRecyclerHeight() {
        // Posted so that the list's current measured height is read after layout.
        rvComposition.post(() -> {
            boolean expand = viewPagerCard.isUp();
            int height = rvComposition.getHeight();
            int offsetY = viewPagerCard.getTranslationOffset();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvComposition.getLayoutParams();
            // Raising the card shrinks the list by the card's offset, and lowering it grows the
            // list back, e.g. height 800 with offset 200 gives 600 when up and 1000 when down.
            layoutParams.height = expand ? (height - offsetY) : (height + offsetY);
            rvComposition.setLayoutParams(layoutParams);
        });

    }

    @Override
    public void showLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this);
    }

    @Override
    public void dismissLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    /**
     * Each optional section is hidden when its text or URL is empty; example and check text are
     * formatted by HtmlUtils and then parsed with Html.fromHtml.
     */
    @Override
    public void showCompositionDetail(String imgUrl, String exampleText, String checkText, String score, String memo, String title, int status) {
        //分数
        tvScore.setText(score);
        //memo
        if (TextUtils.isEmpty(memo)) {
            llMemo.setVisibility(View.GONE);
        } else {
            llMemo.setVisibility(View.VISIBLE);
            tvMemo.setText(memo);
        }
        //图片
        if (TextUtils.isEmpty(imgUrl)) {
            sdvPic.setVisibility(View.GONE);
        } else {
            sdvPic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(imgUrl, sdvPic);
        }
        //example
        if (TextUtils.isEmpty(exampleText)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(Html.fromHtml(HtmlUtils.format(exampleText)));
        }
        //批阅
        if (TextUtils.isEmpty(checkText)) {
            llCheck.setVisibility(View.GONE);
        } else {
            llCheck.setVisibility(View.VISIBLE);
            tvExplained.setText(Html.fromHtml(HtmlUtils.format(checkText)));
        }
        tvExplained.setText(Html.fromHtml(HtmlUtils.format(checkText)));
        //展示重新作答,当status=1时，重新作答按钮不隐藏
        boolean isShowWitheOpreator = status == 1;
        sToolBar.setCenterTxt(title);

        // Only status 1 shows the redo label and button; any other status hides the right view and
        // clears its text.
        sToolBar.setRightTxt(isShowWitheOpreator ? "重新作答" : "");
        sToolBar.setRightVisibility(isShowWitheOpreator ? View.VISIBLE : View.GONE);
        if (isShowWitheOpreator) {
            // The listener is attached only when redo is allowed, and a fast-click check keeps
            // double taps from reopening the dialog.
            sToolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
                @Override
                public void onClick(View view) {
                    if (XSScreenUtils.isFastClick()) {
                        return;
                    }
                    if (!mXsRedoDialog.isShowing()) {
                        mXsRedoDialog.show();
                    }
                }
            });
        }
    }

    @Override
    public void showCompositionListData(List<CorrectResultEntity> data) {
        // Clears before adding, so each call replaces the list rather than appending to it.
        mAdapter.clear();
        mAdapter.addData(data);
        rvComposition.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyListData() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void autoUpCard(CorrectResultEntity entity) {
        // Raises the card at the index stored on the entity rather than at its list position.
        int  cardIndex = entity.cardIndex;
        viewPagerCard.autoUp(cardIndex);
    }

    @Override
    public void showCard() {
        // Expands the card and hides tvTest through the same paired toggle that is used for
        // collapsing.
        showErrorCard(true);
    }

    @Override
    public void showErrorByCard(List<CorrectResultEntity> data) {
        // Loads the error entries into the card pager, passing false as the second argument.
        viewPagerCard.addView(data, false);
    }

    @Override
    public void showRedoSuccess(XSRedoEntity result,String title) {
        // Does nothing when no redo result came back.
        if (result == null || TextUtils.isEmpty(String.valueOf(result.getResult_id()))) {
            return;
        }
        // 关闭之前打开的界面
        XSActivityManager.singleInstance().finishAllExceptMain();
        //通过路由跳转到作文详情
        CoreRouter.getInstance().jumpToCompositionWorkDetail(String.valueOf(result.getResult_id()),result.getName(),title);
        // Posted after the jump so that task lists elsewhere reload to reflect the redo.
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
    }

    @Override
    public void showWorkDeleteDialog() {
        // Wrapped in ensureRunOnMainThread so that the dialog is created on the main thread
        // whichever thread the presenter calls from.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            XSDialogUtils.showWorkDeleteDialogForRedo(XSCompositionScoreDetailActivity.this);
        });
    }
}
