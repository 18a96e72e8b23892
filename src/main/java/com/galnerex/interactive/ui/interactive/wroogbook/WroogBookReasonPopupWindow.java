/*
 * A bottom-anchored popup lets the user pick a wrong-answer reason from a wrapped list, or type a
 * custom one, and posts the choice on the event bus together with the position it was opened for.
 * Two pages sit in a non-swiping pager: page 0 holds the list and page 1 the text editor, and
 * tapping the entry whose reason is the literal 其他 moves to page 1. Reasons must be supplied
 * through addReasonEntity before show, because show's reset walks that list. Selection state lives
 * in the entities' isSelect flags and currentIndex, and it is rebuilt only when show is called
 * with a new position.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.widget.NoSlidingViewPager;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.utils.ActivityUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.wroogbook.ReasonDelegate;
import com.galnerex.interactive.ui.wroogbook.entity.ReasonEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CollectionUtil;
import unnamed.DensityUtils;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;

/**
 * 错题本原因弹窗
 */
public class WroogBookReasonPopupWindow extends PopupWindow {
    private NoSlidingViewPager vpReason;
    private List<View> views = new ArrayList<>();
    private EditText etReason;
    private TextView tvEditOk;
    private Activity activity;
    private TextView tvListOk;
    /**
     * The caller's own list, not a copy: isSelect flags are written into these entities and rows
     * are refreshed by index, so this order must match the adapter's order.
     */
    private List<ReasonEntity> reasons;
    private EmptyStateAdapter mAdapter;
    private RecyclerView rvReason;
    private LayoutInflater inflater;
    /**
     * Index of the entry currently chosen in the list, or -1 when none is; resetRecyclew clears
     * the flag at this index before a new choice is made.
     */
    private int currentIndex = -1;
    /**
     * Position the popup was last shown for, sent back as the event's third argument; -1 makes the
     * next show run a full reset.
     */
    private int position = -1;

    /**
     * Focusable and outside-touchable so the editor can take keyboard input and taps outside the
     * content close the popup; dismissing sets the activity's window alpha back to 1.0f.
     */
    public WroogBookReasonPopupWindow(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.ssound_dialog_wroog_book_reason, null, false);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupAnimation_DownUp);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.ssound_color_000000_40));
        setContentView(contentView);
        setOnDismissListener(() -> ActivityUtil.updateActivityAlpha(activity, 1.0f));

        initView(contentView);
    }

    /**
     * Both pages are inflated once and kept in views; the pager adds and removes these same
     * instances, so listeners bound below stay attached across page changes.
     */
    private void initView(View view) {
        View vListSOund = inflater.inflate(R.layout.ssound_dialog_item_reason_list, null, false);
        View vEdit = inflater.inflate(R.layout.ssound_dialog_item_reason_edit, null, false);

        views.add(vListSOund);
        views.add(vEdit);

        vpReason = view.findViewById(R.id.vpReason);
        ReasonPagerAdapter adapter = new ReasonPagerAdapter(views);
        vpReason.setAdapter(adapter);

        initListView(vListSOund);
        initEditView(vEdit);
    }

    /**
     * 绑定listview的事件
     */
    private void initListView(View view) {

        RelativeLayout rlParent = view.findViewById(R.id.rlParent);
        rvReason = view.findViewById(R.id.rvReason);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvListOk = view.findViewById(R.id.tvOk);

        mAdapter = new EmptyStateAdapter();
        HashMap<Class, ItemViewDelegate> itemViewDelegateHashMap = new HashMap<>(1);
        itemViewDelegateHashMap.put(ReasonEntity.class, new ReasonDelegate());
        mAdapter.addItemDelegate(itemViewDelegateHashMap);

        // ROW with WRAP lays the reasons out as wrapping rows of chips, and the RecyclerView
        // itself never scrolls vertically.
        rvReason.setLayoutManager(new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvReason.setAdapter(mAdapter);

        // A tap on the page's root area closes the popup, as Cancel does.
        rlParent.setOnClickListener(v -> dismiss());
        tvCancel.setOnClickListener(v -> dismiss());

        // Posts an event with the reason text and position for each flagged entry, then dismisses;
        // since the click handler clears the previous flag before setting a new one, normally one
        // entry is flagged. With none flagged, a toast is shown and the popup stays open.
        tvListOk.setOnClickListener(v -> {
            boolean addOther = false;
            for (ReasonEntity reasonEntity : reasons) {
                if (reasonEntity.isSelect) {
                    addOther = true;
                    EventBusManager.MessageEvent event = new EventBusManager.MessageEvent(
                            EventType.EVENT_WROOG_BOOK_DETAIL_RESON, reasonEntity.reason, position);
                    EventBusManager.getInstance().post(event);
                    dismiss();
                }
            }
            if (!addOther) {
                ToastUtils.showCenterToast("请选择原因");
            }
        });

        mAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View v, BaseRecyclerAdapter.RecyclerViewHolder holder, Object item, int position) {
                ReasonEntity reasonEntity = reasons.get(position);
                // isOther is true for every entry except the one whose reason is exactly 其他.
                boolean isOther = !TextUtils.equals(reasonEntity.reason, "其他");
                // Tapping the already chosen ordinary entry again does nothing; the 其他 entry
                // always passes, so it can reopen the editor.
                if (currentIndex == position && isOther) {
                    return;
                }
                //重置
                resetRecyclew();

                // Example: with index 0 chosen, tapping index 2 clears 0's flag, flags 2,
                // refreshes both rows, enables OK and sets currentIndex to 2.
                if (isOther) {
                    reasonEntity.isSelect = true;
                    mAdapter.notifyItemRangeChanged(position, 1);
                    tvListOk.setEnabled(true);
                } else {
                    // The 其他 entry is not flagged: the pager moves to the editor and list OK is
                    // disabled, while currentIndex still records this entry.
                    vpReason.setCurrentItem(1, true);
                    tvListOk.setEnabled(false);
                }
                currentIndex = position;
            }

            @Override
            public void onLongClick(View v, BaseRecyclerAdapter.RecyclerViewHolder holder, Object item, int position) {

            }
        });
    }


    /**
     * 绑定EditView的事件
     */
    private void initEditView(View view) {

        RelativeLayout rlParent = view.findViewById(R.id.rlParent);
        etReason = view.findViewById(R.id.etReason);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvEditOk = view.findViewById(R.id.tvOk);
        TextView tvNum = view.findViewById(R.id.tvNum);

        // Screen height is read once, when the page is bound.
        int screenHeight = DensityUtils.getScreenHeight(rlParent);

        // A root measuring more than 100 shorter than the screen is taken as the keyboard being
        // up, so the tap only hides the keyboard; otherwise it dismisses the popup.
        rlParent.setOnClickListener(v -> {
            int measuredHeight = rlParent.getMeasuredHeight();
            int i = screenHeight - measuredHeight;
            if (i > 100) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etReason.getWindowToken(), 0);
            } else {
                dismiss();
            }
        });
        // Cancel on the editor goes back to the list page without dismissing.
        tvCancel.setOnClickListener(v -> vpReason.setCurrentItem(0, true));
        // Empty text keeps the popup open with a toast; otherwise the typed text is posted with
        // the same event type and position as the list path.
        tvEditOk.setOnClickListener(v -> {
            String s = etReason.getText().toString();

            if (TextUtils.isEmpty(s)) {
                ToastUtils.showCenterToast("请输入原因");
                return;
            }
            EventBusManager.MessageEvent event = new EventBusManager.MessageEvent(
                    EventType.EVENT_WROOG_BOOK_DETAIL_RESON, s, position);
            EventBusManager.getInstance().post(event);
            dismiss();
        });

        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int length = str.length();
                // The counter shows the current length over a fixed 20, e.g. "7/20"; OK is enabled
                // only while the text is non-empty.
                tvNum.setText(String.format("%d/20", length));
                if (length == 0) {
                    tvEditOk.setEnabled(false);
                } else {
                    tvEditOk.setEnabled(true);
                }
            }
        });

    }

    /**
     * Replaces the adapter contents; mAdapter is created in initView, so this works only after
     * construction.
     */
    public void addReasonEntity(List<ReasonEntity> reasons) {
        this.reasons = reasons;
        mAdapter.clear();
        mAdapter.addAll(reasons);
    }

    /**
     * 重置
     */
    private void reset(String reason) {
        resetRecyclew();
        restoreStatus(reason);
        tvListOk.setEnabled(false);
        tvEditOk.setEnabled(false);
    }

    /**
     * 复原状态
     *
     * @param reason 原因
     */
    private void restoreStatus(String reason) {
        // If reason matches an entry's text, that entry is flagged and recorded and the editor is
        // left empty. Example: reasons A, B, C with reason "B" flags index 1. An unmatched reason
        // goes into the editor instead, and currentIndex becomes -1.
        int index = 0;
        etReason.setText("");
        for (ReasonEntity reasonEntity : reasons) {
            if (TextUtils.equals(reasonEntity.reason, reason)) {
                reasonEntity.isSelect = true;
                currentIndex = index;
                mAdapter.notifyItemRangeChanged(index, 1);
                return;
            }
            index++;
        }

        // setText fires the watcher, which updates the counter and may enable edit OK, but reset
        // disables that button again right after this method returns.
        etReason.setText(reason);
        currentIndex = -1;

    }

    /**
     * 重置上次选择状态
     */
    private void resetRecyclew() {
        // currentIndex starts at -1, so this check keeps that value, or one past the end of a
        // shorter list, from being used as an index.
        if (CollectionUtil.isValidIndex(reasons, currentIndex)) {
            reasons.get(currentIndex).isSelect = false;
            mAdapter.notifyItemRangeChanged(currentIndex, 1);
        }
    }

    /**
     * Reopening for the same position keeps the earlier choice and typed text; every call starts
     * on the list page, anchored to the bottom of the decor view.
     */
    public void show(int position, String reason) {
        if (this.position != position) {
            reset(reason);
            this.position = position;
        }
        vpReason.setCurrentItem(0, true);
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * After this, the next show resets its state even for the same position.
     */
    public void resetPosition() {
        this.position = -1;
    }

    /**
     * Serves the fixed prebuilt pages; instantiateItem returns the view itself as the key, so
     * isViewFromObject compares by identity.
     */
    public static class ReasonPagerAdapter extends PagerAdapter {
        private List<View> views;

        public ReasonPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }
}
