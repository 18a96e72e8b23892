/*
 * Binds the free-text answer row: an EditText mirrored into TextEntity.inputStr and a counter
 * showing the length against LIMIT_NUM. Holders are recycled, so the watcher from a previous bind
 * is stored as a view tag and removed before setText. Otherwise the old watcher would write this
 * row's text into another row's entity. Each edit refreshes the counter and posts an event asking
 * for the next-step control to be re-evaluated.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class TextDelegate implements ItemViewDelegate<TextEntity> {
    // tag key under which the attached text watcher is stored on the input view
    private int KEY = 0x4000000;

    /**
     * Text past this length is still accepted; only the count turns red.
     */
    public static final int LIMIT_NUM = 1500;

    @Override
    public int getItemType(List listData, int position) {
        return R.layout.ssound_ssound_item_open_question_input;
    }

    @Override
    public void handlerWayForItem(TextEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        EditText inputView = (EditText) holder.getViewById(R.id.inputEt);
        TextView limitTv = (TextView) holder.getViewById(R.id.limitTv);
        Object oldWatcher = inputView.getTag(KEY);
        if (oldWatcher instanceof TextWatcher) {
            inputView.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // No watcher is attached during this setText, so binding neither rewrites inputStr nor
        // posts the event.
        inputView.setText(data.inputStr);
        setLimitText(data.inputStr, limitTv);
        MyTextWatcher myTextWatcher = new MyTextWatcher(data, limitTv);
        inputView.addTextChangedListener(myTextWatcher);
        inputView.setTag(KEY, myTextWatcher);
        // The editor action moves focus to the next view below, and returning true consumes the
        // action so default handling does not run.
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                View nextView = v.focusSearch(View.FOCUS_DOWN);
                if (nextView != null) {
                    nextView.requestFocus(View.FOCUS_DOWN);
                }
                return true;
            }
        });
    }

    class MyTextWatcher implements TextWatcher {

        private TextEntity data;

        private TextView limitTv;

        public MyTextWatcher(TextEntity data, TextView limitTv) {
            this.data = data;
            this.limitTv = limitTv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The entity is updated on every edit, so the text survives the holder being recycled
            // and rebound.
            data.inputStr = s.toString();
            setLimitText(data.inputStr, limitTv);
            EventBusManager.getInstance().post(
                    new EventBusManager.MessageEvent(EventType.EVENT_INTERACTIVE_SET_NEXT_VISIBLE));
        }
    }

    /**
     * Null or empty input counts as 0; only the count before the slash is coloured, e.g. 12 shows
     * 12/1500 in dark grey and 1501 shows 1501/1500 with 1501 in red.
     */
    private void setLimitText(String inputStr, TextView limitTv) {
        if (TextUtils.isEmpty(inputStr)) {
            inputStr = "";
        }
        int inputNum = inputStr.length();
        int color = 0;
        if (inputNum <= LIMIT_NUM) {
            color = ViewUtil.getColor(R.color.ssound_color_333333);
        } else {
            color = ViewUtil.getColor(R.color.ssound_color_swipe_red);
        }
        String num = inputNum + "";
        SpannableString spannableString = new SpannableString(num + "/" + LIMIT_NUM);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, num.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        limitTv.setText(spannableString);
    }
}
