/*
 * Collapsible panel that shows one evaluation result. The title row toggles the whole detail area,
 * and the accuracy, fluency and completeness rows each toggle their own sub-panel. The constructor
 * inflates the layout; onFinishInflate then binds the views, collapses every section and attaches
 * the listeners, in that order, because the hide calls and the listeners use the bound fields.
 * setEvalResult hands the JSON to the shared EvalDetailHelper and copies its getter values into
 * the views. Each section's arrow ImageView also holds that section's state: enabled means
 * collapsed, and each toggle sets it to the opposite of the section's visibility.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.ProgressByNumberView;
import com.galnerex.interactive.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.CollectionUtil;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.PriorityItem;
import unnamed.TrackerFacade;
import unnamed.ViewUtil;

/**
 * 评测详情布局
 */
public class EvalDetailView extends LinearLayout {

    private LinearLayout llTitle;
    private TextView tvTitle;
    private LinearLayout llDetail;
    private LinearLayout llSuggest;
    private TextView tvRecordSuggess;
    private LinearLayout llAccuracy;
    private ProgressByNumberView progressAccuracy;
    private ImageView ivAccuracy;
    private LinearLayout llAccuracyDetail;
    private LinearLayout llPhone;
    private LinearLayout llUpDown;
    private RecyclerView rvPhone;
    private LinearLayout llFluency;
    private ProgressByNumberView progressFluency;
    private ImageView ivFluency;
    private LinearLayout llFluencyDetail;
    private LinearLayout llComplete;
    private ProgressByNumberView progressComplete;
    private ImageView ivComplete;
    private LinearLayout llCompleteDetail;
    private TextView tvScoreLowNum;
    private TextView tvUpDown;
    private TextView tvSpeed;
    private TextView tvPause;
    private TextView tvOmission;
    private TextView tvRepeat;
    private ImageView ivTitle;
    private Context context;

    /**
     * Shared singleton, so the values shown are whatever its most recent parseJson stored.
     */
    private EvalDetailHelper helper;
    private EmptyStateAdapter mAdapter;
    /**
     * Optional; when it is set, opening the detail area scrolls it to the bottom.
     */
    private NestedScrollView scrollView;


    public EvalDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ssound_eval_detail_view, this);
        helper = EvalDetailHelper.getInstance();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        hideEvalDetail();
        initListener();

    }

    /**
     * Collapses all four sections and puts their arrows back in the enabled, collapsed state.
     */
    public void hideEvalDetail() {
        isShowEvalDetail(false);
        isShowAccuracyDetail(false);
        isShowFluencyDetail(false);
        isShowCompleteDetail(false);
    }

    public void setParentScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void showEvalDetail() {
        isShowEvalDetail(true);
    }

    private void initView() {
        llTitle = (LinearLayout) findViewById(R.id.llTitle);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivTitle = (ImageView) findViewById(R.id.ivTitle);
        llDetail = (LinearLayout) findViewById(R.id.llDetail);
        llSuggest = (LinearLayout) findViewById(R.id.llSuggest);
        tvRecordSuggess = (TextView) findViewById(R.id.tvRecordSuggess);
        llAccuracy = (LinearLayout) findViewById(R.id.llAccuracy);
        progressAccuracy = (ProgressByNumberView) findViewById(R.id.progressAccuracy);
        ivAccuracy = (ImageView) findViewById(R.id.ivAccuracy);
        llAccuracyDetail = (LinearLayout) findViewById(R.id.llAccuracyDetail);
        llPhone = (LinearLayout) findViewById(R.id.llPhone);
        llUpDown = (LinearLayout) findViewById(R.id.llUpDown);
        tvScoreLowNum = (TextView) findViewById(R.id.tvScoreLowNum);
        tvUpDown = (TextView) findViewById(R.id.tvUpDown);
        rvPhone = (RecyclerView) findViewById(R.id.rvPhone);
        llFluency = (LinearLayout) findViewById(R.id.llFluency);
        progressFluency = (ProgressByNumberView) findViewById(R.id.progressFluency);
        ivFluency = (ImageView) findViewById(R.id.ivFluency);
        llFluencyDetail = (LinearLayout) findViewById(R.id.llFluencyDetail);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvPause = (TextView) findViewById(R.id.tvPause);

        llComplete = (LinearLayout) findViewById(R.id.llComplete);
        progressComplete = (ProgressByNumberView) findViewById(R.id.progressComplete);
        ivComplete = (ImageView) findViewById(R.id.ivComplete);
        llCompleteDetail = (LinearLayout) findViewById(R.id.llCompleteDetail);
        tvOmission = (TextView) findViewById(R.id.tvOmission);
        tvRepeat = (TextView) findViewById(R.id.tvRepeat);
    }

    /**
     * The scroll is deferred with post, so it runs after the click handler that just made llDetail
     * visible rather than inside it.
     */
    private void scrollParent() {
        if (scrollView != null) {
            llDetail.post(() -> scrollView.fullScroll(NestedScrollView.FOCUS_DOWN));
        }
    }

    private void initListener() {

        // An enabled arrow means collapsed, so a click expands the area and scrolls; a disabled
        // arrow means expanded, so a click collapses the area without scrolling.
        llTitle.setOnClickListener(view -> {
            boolean enabled = ivTitle.isEnabled();
            if (enabled) {
                isShowEvalDetail(true);
                scrollParent();
            } else {
                isShowEvalDetail(false);
            }
        });

        // Logs the click under its label before toggling; the fluency and completeness rows below
        // follow the same pattern.
        llAccuracy.setOnClickListener(view -> {
            TrackerFacade.ctrlClickedNoArgs("Accuracy");
            boolean enabled = ivAccuracy.isEnabled();
            if (enabled) {
                isShowAccuracyDetail(true);
            } else {
                isShowAccuracyDetail(false);
            }
        });

        llFluency.setOnClickListener(view -> {
            TrackerFacade.ctrlClickedNoArgs("Fluency");
            boolean enabled = ivFluency.isEnabled();
            if (enabled) {
                isShowFluencyDetail(true);
            } else {
                isShowFluencyDetail(false);
            }
        });

        llComplete.setOnClickListener(view -> {
            TrackerFacade.ctrlClickedNoArgs("Complete");
            boolean enabled = ivComplete.isEnabled();
            if (enabled) {
                isShowCompleteDetail(true);
            } else {
                isShowCompleteDetail(false);
            }
        });
    }


    /**
     * Also switches the title between two string resources to match the new state.
     */
    private void isShowEvalDetail(boolean isShow) {
        int i = isShow ? VISIBLE : GONE;
        llDetail.setVisibility(i);
        String title = isShow ? ViewUtil.getString(R.string.ssound_txt_click_pick_up, new Object[0]) : ViewUtil.getString(R.string.ssound_txt_pronouncing_evaluate, new Object[0]);
        tvTitle.setText(title);
        ivTitle.setEnabled(!isShow);
    }

    private void isShowAccuracyDetail(boolean isShow) {
        int i = isShow ? VISIBLE : GONE;
        llAccuracyDetail.setVisibility(i);
        ivAccuracy.setEnabled(!isShow);
    }

    private void isShowFluencyDetail(boolean isShow) {
        int i = isShow ? VISIBLE : GONE;
        llFluencyDetail.setVisibility(i);
        ivFluency.setEnabled(!isShow);
    }

    private void isShowCompleteDetail(boolean isShow) {
        int i = isShow ? VISIBLE : GONE;
        llCompleteDetail.setVisibility(i);
        ivComplete.setEnabled(!isShow);
    }

    /**
     * Unlike the toggles above, these three methods only set visibility and keep no arrow state;
     * setEvalResult drives them from the parsed data.
     */
    private void isShowSuggest(boolean isShow) {
        int i = isShow ? VISIBLE : GONE;
        llSuggest.setVisibility(i);
    }

    private void isShowUpDown(boolean isShow) {
        int i = isShow ? VISIBLE : GONE;
        llUpDown.setVisibility(i);
    }

    private void isShowPhone(boolean isShow) {
        int i = isShow ? VISIBLE : GONE;
        llPhone.setVisibility(i);
    }

    /**
     * 设置评测结果
     */
    public void setEvalResult(JSONObject resultJs) {
        // Parsing must come first, because every getter below reads the entity it replaces.
        helper.parseJson(resultJs);

        // A tip id of 0 hides the suggestion row and leaves its old text unchanged.
        boolean isShow = helper.getTipid() != 0;
        isShowSuggest(isShow);
        if (isShow) {
            tvRecordSuggess.setText(helper.getTipIdDesc());
        }

        /**准确度**/
        int pron = helper.getAccuracy();
        progressAccuracy.setCurrentNum(pron);
        /**低分个数**/
        int lowNum = helper.getScoreLowNum();
        // Zero shows "无"; any other count gets a unit suffix, so 3 becomes "3个". Pause, omission
        // and repeat use the same format.
        String scoreLowNum = lowNum == 0 ? "无" : lowNum + "个";
        tvScoreLowNum.setText(scoreLowNum);
        /**语调**/
        boolean sent = helper.isSent();
        // Intonation is set and shown only for sentence results; other modes hide the row and
        // leave its old text.
        if (sent) {
            String intonation = helper.getIntonation();
            tvUpDown.setText(intonation);
        }
        isShowUpDown(sent);
        List<PriorityItem> phone = helper.getPhone();
        // A new adapter and layout manager are created on each call, so a new result replaces the
        // list instead of adding to it. PhoneDelegate draws the PriorityItem rows.
        if (CollectionUtil.isNotEmpty(phone)) {
            isShowPhone(true);
            mAdapter = new EmptyStateAdapter();
            HashMap<Class, ItemViewDelegate> itemViewDelegateHashMap = new HashMap<>();
            itemViewDelegateHashMap.put(PriorityItem.class, new PhoneDelegate(context));
            mAdapter.addItemDelegate(itemViewDelegateHashMap);
            WrapperLinerLayoutManager wrapperLinerLayoutManager = new WrapperLinerLayoutManager(getContext());
            wrapperLinerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvPhone.setLayoutManager(wrapperLinerLayoutManager);
            rvPhone.setAdapter(mAdapter);
            mAdapter.addAll(phone);
        } else {
            isShowPhone(false);
        }

        int fluency = helper.getFluency();
        // Fluency is 0 and speed is an empty string for word results, because the helper reads
        // neither in that mode.
        progressFluency.setCurrentNum(fluency);
        /**朗读速度**/
        String speed = helper.getSpeed();
        tvSpeed.setText(speed);
        /**停顿**/
        int pause = helper.getPause();
        String pauseStr = pause == 0 ? "无" : pause + "个";
        tvPause.setText(pauseStr);


        /**完整度**/
        int integrity = helper.getIntegrity();
        progressComplete.setCurrentNum(integrity);
        /**漏读**/
        int omissionNum = helper.getOmissionNum();
        String omission = omissionNum == 0 ? "无" : omissionNum + "个";
        tvOmission.setText(omission);
        /**重读**/
        int repeatNum = helper.getRepeatNum();
        String repeat = repeatNum == 0 ? "无" : repeatNum + "个";
        tvRepeat.setText(repeat);


    }
}
