/*
 * Shows a corrected composition as a wrapping flow of word items (CorrectResultEntity) in a
 * RecyclerView, with a swipeable error-card pager that can cover the bottom bar. The presenter is
 * built from the whole launch intent and holds the data and the mode (isWork). It drives this
 * screen back through the XSCorrectPreUIOption methods: filling the list and cards, showing
 * dialogs, and navigating on. Tapping an error word, switching a card or acting on a card is
 * reported to the presenter and scrolls the list to that word. Tapping a correct word or dragging
 * the list closes the card and brings the bottom bar back.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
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
import com.galnerex.composition.delegate.XSCorrectResultDelegate;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.presenter.XSCorrectPrePresenter;
import com.galnerex.composition.spot.ParseUtils;
import com.galnerex.composition.ui.XSCorrectPreUIOption;
import com.galnerex.composition.views.card.MyViewPagerCard;
import com.galnerex.composition.views.card.OnViewPagerCardListener;
import com.galnerex.mrouter.CoreRouter;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.DialogFactory;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.TLogHelper;
import unnamed.ViewUtil;

public class XSCorrectPreActivity extends XSBaseActivity<XSCorrectPrePresenter> implements View.OnClickListener, XSCorrectPreUIOption {
    private static final String TAG = "XSCorrectPreActivity";
    /**
     * Extra keys for the launch intent. Only EXTRA_IS_NEED_SUBMIT is read in this class, in
     * setViewGone; the whole intent is handed to the presenter in getPresenter.
     */
    public static final String EXTRA_ERROR_MOTIFY_REOCORD = "composition_error_motify_reocord";
    public static final String EXTRA_CORRECT_ENTITY = "composition_correct_entity";
    public static final String EXTRA_CORRECT_SCORE = "composition_correct_score";
    public static final String EXTRA_CORRECT_RESULT = "composition_correct_result";
    public static final String EXTRA_IS_NEED_SUBMIT = "composition_is_need_submit";
    private EmptyStateAdapter mAdapter;
    private TextView tvNum;
    private TextView tvSubmit;
    private TextView tvScore;
    private SToolBar sToolBar;
    private RecyclerView rvComposition;
    private TextView tvAcceptAll;
    private RelativeLayout rlBottom;
    private RelativeLayout rlScore;
    private MyViewPagerCard viewPagerCard;
    /**
     * Read in setViewGone and later passed to the card in showErrorByCard, so it has to be read
     * before the error cards are delivered.
     */
    private boolean isNeedSubmit;

    public static void startActivity(Context context, String errorMotifyRecord, String score, CompositionWorkDataEntity entity, String result, boolean isNeedSubmit){
        Intent intent = new Intent(context, XSCorrectPreActivity.class);
        intent.putExtra(EXTRA_ERROR_MOTIFY_REOCORD, errorMotifyRecord);
        intent.putExtra(EXTRA_CORRECT_ENTITY, entity);
        intent.putExtra(EXTRA_CORRECT_SCORE, score);
        intent.putExtra(EXTRA_CORRECT_RESULT, result);
        intent.putExtra(EXTRA_IS_NEED_SUBMIT, isNeedSubmit);
        context.startActivity(intent);
    }

    /**
     * Short form with an empty score, no work entity and isNeedSubmit false. setViewGone then
     * clears the right toolbar text, hides accept-all and sets the card to the 274 height.
     */
    public static void startActivity(Context context, String errorMotifyRecord, String result){
        startActivity(context, errorMotifyRecord, "", null, result, false);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xscorrect_pre;
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public XSCorrectPrePresenter getPresenter() {
        // Each call builds a new presenter from the current launch intent, so the presenter sees
        // every extra written by startActivity.
        Intent data = getIntent();
        return new XSCorrectPrePresenter(data);
    }

    @Override
    public void onInitView() {
        TLogHelper.info("CDLog", TAG);
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        rvComposition = (RecyclerView) findViewById(R.id.rvComposition);
        tvNum = (TextView) findViewById(R.id.tvNum);
        tvAcceptAll = (TextView) findViewById(R.id.tvAcceptAll);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvScore = (TextView) findViewById(R.id.tvScore);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        rlScore = (RelativeLayout) findViewById(R.id.rlScore);
        viewPagerCard = (MyViewPagerCard) findViewById(R.id.viewPagerCard);

        this.mAdapter = new EmptyStateAdapter();
        HashMap<Class, ItemViewDelegate> delegateHashMap = new HashMap<>();
        delegateHashMap.put(CorrectResultEntity.class, new XSCorrectResultDelegate());
        mAdapter.addItemDelegate(delegateHashMap);
        // Row direction with wrapping lays the word items out like lines of text.
        // canScrollVertically is forced to true so long essays scroll and smoothScrollToPosition
        // can move through them.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rvComposition.setLayoutManager(flexboxLayoutManager);
        rvComposition.setAdapter(mAdapter);

        // Work mode shows the score and the submit button and gives no right toolbar text. The
        // other mode shows the right toolbar text and accept-all instead of the score and submit.
        if (mCoreHandler.isWork()) {
            sToolBar.setRightTxt("");
            tvAcceptAll.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.VISIBLE);
            rlScore.setVisibility(View.VISIBLE);
            tvScore.setText(mCoreHandler.getScore());
            rvComposition.setBackgroundDrawable(ViewUtil.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_f9f9f9_4));
        } else {
            sToolBar.setRightTxt("保存");
            tvAcceptAll.setVisibility(View.VISIBLE);
            tvSubmit.setVisibility(View.GONE);
            rlScore.setVisibility(View.GONE);
        }
        // The word count is taken from the essay content that ParseUtils extracts from the
        // presenter's result string.
        setNumText(ParseUtils.getEssayContent(mCoreHandler.getResult()));
        // Runs after the mode branch, so when isNeedSubmit is false it overrides that branch: the
        // right text is cleared and accept-all is hidden even outside work mode.
        setViewGone();
        // The card starts hidden. This call also makes rlBottom visible, resetting the presenter's
        // current index if rlBottom was not already visible.
        showErrorCard(false);
    }

    private void setViewGone() {
        isNeedSubmit = getIntent().getBooleanExtra(EXTRA_IS_NEED_SUBMIT, false);
        if(!isNeedSubmit){
            sToolBar.setRightTxt("");
            tvAcceptAll.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) viewPagerCard.getLayoutParams();
            // The layout height is set in pixels from 274 dp, while the card itself is told 274.
            // When submitting is needed, the layout height is left as is and the card is told 334.
            rlParams.height = DensityUtils.dipToPx(this, 274);
            viewPagerCard.setLayoutParams(rlParams);
            viewPagerCard.setHeight(274);
        }else {
            viewPagerCard.setHeight(334);
        }
    }

    @Override
    public void onInitListener() {
        viewPagerCard.setViewPagerCardListener(new OnViewPagerCardListener() {
            @Override
            public void onAnimationEnd() {
                // Runs after the card's up or down animation, so the list is resized to the card's
                // new position.
                setRecyclerHeight();
            }

            @Override
            public void onSwitchEnd(CorrectResultEntity entity, int position) {
                mCoreHandler.clickErrorItem(entity, position);
                scrollRecyclerViewByPosition(position);
            }

            @Override
            public void onOperationClick(boolean isAccept, int position) {
                mCoreHandler.operationCardClick(isAccept, position);
                scrollRecyclerViewByPosition(position);
            }
        });
        sToolBar.setLeftClickListener(view -> finish());
        sToolBar.setRightClickListener(view -> {
            // Only outside work mode does the right toolbar text start the submit-dialog flow. In
            // work mode the text is empty and the click does nothing.
            if (!mCoreHandler.isWork()) {
                mCoreHandler.prepareShowSubmitDialog();
            }
        });
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object obj, int position) {
                if (obj instanceof CorrectResultEntity) {
                    CorrectResultEntity entity = (CorrectResultEntity) obj;
                    // Error words open or select their card through the presenter. Any other word
                    // closes the card, and the selection is cleared with a list refresh only if
                    // the card was showing.
                    if (entity.isError) {
                        mCoreHandler.clickErrorItem(entity, position);
                        scrollRecyclerViewByPosition(position);
                    } else {
                        if (viewPagerCard.getVisibility() != View.GONE){
                            mCoreHandler.restoreNoSelectStatusWithNotify();
                        }
                        showErrorCard(false);
                    }
                }
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object obj, int position) {

            }
        });

        rvComposition.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    // Only a user drag closes the card. smoothScrollToPosition from
                    // scrollRecyclerViewByPosition moves through SETTLING rather than DRAGGING, so
                    // the list scrolling itself does not close the card it was opened for.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (viewPagerCard.getVisibility() != View.GONE){
                            mCoreHandler.restoreNoSelectStatusWithNotify();
                        }
                        showErrorCard(false);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    default:
                        break;
                }
            }
        });

        tvAcceptAll.setOnClickListener(view -> {
            showAcceptDialog();
        });

        tvSubmit.setOnClickListener(view -> {
            mCoreHandler.submit();
        });
    }

    @Override
    public void getData() {
        mCoreHandler.showCompositionPre();
        mCoreHandler.showErrorByCard();
    }

    private void showAcceptDialog(){
        DialogFactory.createFailedDialog(this)
                .setTitle("提示")
                .setContent("确认接受全部修改")
                .setLeftButtonListener((di, which) -> {
                    di.dismiss();
                    // Both the presenter's data and the card pager are updated, so the list and
                    // the cards agree after accepting all changes.
                    mCoreHandler.acceptAll();
                    viewPagerCard.acceptAll();
                })
                .setLeftButtonText(R.string.ssound_txt_correct_accept_all)
                .setRightButtonListener((di, which) -> di.dismiss())
                .setRightButtonText(R.string.ssound_txt_correct_go)
                .create()
                .show();
    }

    private void scrollRecyclerViewByPosition(int position){
        // Runs 600 ms later on the main thread, and reads the presenter's current index and total
        // size at that moment, not when the call was made.
        UIThreadUtil.ensureRunOnMainThreadDelay(() -> {
            int offig = position;
            int totalSize = mCoreHandler.getTotalSize();
            // when moving forward, scroll a bit further so the selected word stays visible
            if(offig > mCoreHandler.getCurrentIndex()){
                // Example: current index 5, position 10 and total 100 give a target of 28.
                // Position 90 stays 90 because 108 is not below 100. A position of 3 or less,
                // behind index 5, scrolls exactly to it.
                if(offig + 18 < totalSize){
                    offig = offig + 18;
                }
            }
            rvComposition.smoothScrollToPosition(offig);
        }, 600L);
    }

    /**
     * Each visibility is changed only when it differs. In the hide branch, resetCurrentIndex runs
     * only when rlBottom goes from hidden to visible, so repeated hide calls, such as one per
     * drag, reset the index once per close.
     */
    private void showErrorCard(boolean isShow) {
        if (isShow) {
            if (viewPagerCard.getVisibility() != View.VISIBLE) {
                viewPagerCard.setVisibility(View.VISIBLE);
            }
            if (rlBottom.getVisibility() != View.GONE) {
                rlBottom.setVisibility(View.GONE);
            }
        } else {
            if (viewPagerCard.getVisibility() != View.GONE) {
                viewPagerCard.setVisibility(View.GONE);
            }
            if (rlBottom.getVisibility() != View.VISIBLE) {
                rlBottom.setVisibility(View.VISIBLE);
                mCoreHandler.resetCurrentIndex();
            }
        }
    }

    private void setRecyclerHeight() {
        // Posted so the height is read after layout. The list shrinks by the card's translation
        // when the card is up and grows by it when down. Example: height 1000 and offset 300 give
        // 700 when up, and 1000 again on the next down.
        rvComposition.post(() -> {
            boolean isUp = viewPagerCard.isUp();
            int recyclerHeight = rvComposition.getHeight();
            int translationOffset = viewPagerCard.getTranslationOffset();
            RelativeLayout.LayoutParams rlParam = (RelativeLayout.LayoutParams) rvComposition.getLayoutParams();
            if (isUp) {
                rlParam.height = recyclerHeight - translationOffset;
            } else {
                rlParam.height = recyclerHeight + translationOffset;
            }
            rvComposition.setLayoutParams(rlParam);
        });
    }

    private void setNumText(String str) {
        // Counted as in the edit screen: words split on any whitespace; str must not be null, and
        // an empty essay counts as 0.
        str = str.trim();
        int length = str.isEmpty() ? 0 : str.split("\\s+").length;
        String num = length + "个单词";
        tvNum.setText(num);
    }


    @Override
    public void showCompositionListData(List<CorrectResultEntity> list) {
        // Clearing before adding replaces the whole list rather than appending to it.
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void showErrorByCard(List<CorrectResultEntity> list) {
        // The card receives isNeedSubmit, which setViewGone has already read.
        viewPagerCard.addView(list, isNeedSubmit);
    }

    @Override
    public void showSubmitDialog(String str){
        // The left button only dismisses, so the user returns to the list. The right button
        // dismisses and then asks the presenter to submit.
        DialogFactory.createFailedDialog(this)
                .setTitle("提示")
                .setContent(str)
                .setLeftButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setLeftButtonText(R.string.ssound_txt_back_edit)
                .setRightButtonListener((di, which) -> {
                    di.dismiss();
                    mCoreHandler.submit();
                })
                .setRightButtonText(R.string.ssound_txt_submit)
                .create()
                .show();
    }

    @Override
    public void showLoadingDialog(String str) {
        DialogUtilsV1.showLoadingDialog(this, str);
    }

    @Override
    public void dismissLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showMsg(String str) {
        ToastUtils.showCenterToast(str);
    }

    @Override
    public void startCorrectRecordPager() {
        // Opens the record screen, then posts the finish-pager event. onEventHandler closes this
        // activity on that event, as does any other screen listening for it.
        XSCorrectRecordActivity.startActivity(this);
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_FINISH_PAGER));
    }

    @Override
    public void showWorkDeleteDialig() {
        // The dialog is shown on the main thread whichever thread the presenter calls from;
        // showWorkRedoDialig does the same.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void showWorkRedoDialig(String str) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(this, str));
    }

    @Override
    public void submitWorkComplete(CompositionWorkDataEntity entity) {
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
        // Posts the refresh event, closes every activity but the main one, then routes to the
        // score detail using the entity's resultId, category and title. The entity must not be
        // null.
        XSActivityManager.singleInstance().finishAllExceptMain();
        CoreRouter.getInstance().jumpToCompositionWorkScoreDetail(entity.resultId, entity.category, entity.title);
    }

    @Override
    public void notifyListData() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void autoUpCard(CorrectResultEntity entity) {
        // The entity's cardIndex selects which card page moves up.
        int index = entity.cardIndex;
        viewPagerCard.autoUp(index);
    }

    @Override
    public void showCard() {
        showErrorCard(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // Reached both from this screen's own startCorrectRecordPager and from other screens
        // posting the same event.
        if(event.eventType == EventType.EVENT_FINISH_PAGER) {
            finish();
        }
    }
}
