/*
 * Shows a pronunciation evaluation result as a collapsible panel. A title row toggles a detail
 * area that holds a recording tip and a list of phonemes. setEvalResult passes the result JSON to
 * the EvalDetailHelper instance, then reads the tip id, tip text and phone items from it to decide
 * which sections are visible. When neither section has content, it hides the whole view. The title
 * arrow's enabled state doubles as the open/closed flag, and an optional parent NestedScrollView
 * is scrolled to its bottom when the panel opens.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.galnerex.interactive.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.CollectionUtil;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.PriorityItem;
import unnamed.ViewUtil;

public class WordEvalDetailView extends LinearLayout {


    private LinearLayout llTitle;
    private TextView tvTitle;
    private ImageView ivTitle;

    private LinearLayout llDetail;

    private LinearLayout llSuggest;
    private TextView tvRecordSuggess;

    private LinearLayout llPhone;
    private RecyclerView rvPhone;

    private Context context;
    private EmptyStateAdapter mAdapter;

    private EvalDetailHelper helper;
    private NestedScrollView scrollView;
    //是否需要完全隐藏标语
    private boolean isNeedHide=true;

    public WordEvalDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ssound_word_eval_detail_view, this);
        helper = EvalDetailHelper.getInstance();
    }

    /**
     * Runs after this view is built from XML, by which time the constructor has already inflated
     * the child layout, so the lookups in initView find their views. The panel then starts
     * collapsed.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        // 默认不开启
        hideEvalDetail();
        initListener();
    }

    public void hideEvalDetail() {
        isShowEvalDetail(false);
    }

    public void setParentScrollView(NestedScrollView scrollView){
        this.scrollView=scrollView;
    }

    public void showEvalDetail() {
        isShowEvalDetail(true);
    }

    private void initView() {
        llTitle = (LinearLayout) findViewById(R.id.llTitle);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivTitle = (ImageView) findViewById(R.id.ivTitle);

        // 二级详情 总容器
        llDetail = (LinearLayout) findViewById(R.id.llDetail);

        //录音建议
        llSuggest = (LinearLayout) findViewById(R.id.llSuggest);
        tvRecordSuggess = (TextView) findViewById(R.id.tvRecordSuggess);


        llPhone = (LinearLayout) findViewById(R.id.llPhone);
        rvPhone = (RecyclerView) findViewById(R.id.rvPhone);
    }

    /**
     * 点击后 需要下拉本身父控件的scr_View
     */
    private void scrollParent() {
        // Without a parent set through setParentScrollView, opening the panel does not scroll. The
        // scroll is posted so it runs after the detail area, just made VISIBLE, has been laid out
        // with its new height.
        if (scrollView == null) {
            return;
        }
        llDetail.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }

    private void initListener() {
        llTitle.setOnClickListener(v -> {

            // 开始查看详情
            if (ivTitle.isEnabled()) {
                isShowEvalDetail(true);
                scrollParent();
            } else {
                // 关闭查看详情 按钮
                isShowEvalDetail(false);
            }
        });
    }

    /***
     *  exec:是否开启 详情
     */
    private void isShowEvalDetail(boolean exec) {
        llDetail.setVisibility(exec ? VISIBLE : GONE);
        int textId = exec ? R.string.ssound_txt_click_pick_up : R.string.ssound_txt_pronouncing_evaluate;
        tvTitle.setText(ViewUtil.getString(textId, new Object[0]));
        ivTitle.setEnabled(!exec);
    }


    /**
     * 录音建议
     */
    private void isShowSuggest(boolean show) {
        llSuggest.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 问题音素
     */
    private void isShowPhone(boolean show) {
        llPhone.setVisibility(show ? VISIBLE : GONE);
    }


    /**
     * 动态设置发音评测内容
     * {"aty":5,"respond":1,"mp3":"","lesson":"83C0FB8C99A4FE74","unit":"E7A299F6D0D92EEA",
     * "fsg":"W","rst":{"tag":"Price","per":995,"kwt":10,"st":0,"mr":13,
     * "phone":[{"tag":"AY","per":999,"st":4,"et":12},{"tag":"EY","per":999,"st":12,"et":19},{"tag":"R","per":992,"st":19,"et":24},{"tag":"AY","per":998,"st":24,"et":27},{"tag":"S","per":987,"st":27,"et":36}],
     * "tipid":0,"phones":["R","EY","AY","S"],"et":38},"lid":"5B8442EC40A87959","tid":"3ADAFED560E87192"}
     */
    public void setEvalResult(JSONObject result) {
        isNeedHide=true;
        // The tip id, tip text and phone list are read from the helper only after parseJson has
        // been handed this result.
        helper.parseJson(result);
        // A tip id of 0 means no tip, so the suggestion row stays hidden and does not count toward
        // showing the view.
        boolean showSuggest = helper.getTipid() != 0;
        isShowSuggest(showSuggest);
        if (showSuggest) {
            tvRecordSuggess.setText(helper.getTipIdDesc());
            isNeedHide=false;
        }
        List<PriorityItem> list = helper.getPhone();
        // 显示评测
        if (CollectionUtil.isNotEmpty(list)){
            isShowPhone(true);
            // A new adapter and layout manager are built on every call, so rows from an earlier
            // result are not kept.
            mAdapter = new EmptyStateAdapter();
            HashMap<Class, ItemViewDelegate> delegateHashMap = new HashMap<>();
            delegateHashMap.put(PriorityItem.class, new PhoneDelegate(context));
            mAdapter.addItemDelegate(delegateHashMap);
            WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvPhone.setLayoutManager(layoutManager);
            rvPhone.setAdapter(mAdapter);
            mAdapter.addAll(list);
            isNeedHide=false;
        }else{
            isShowPhone(false);
        }
        // 是否设置完全隐藏整个界面 适配 在线 离线 信息  不带评测时候
        if(isNeedHide){
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
    }

    public boolean isNeedHide(){
        return isNeedHide;
    }

}
