/*
 * Supplies the numbered answer buttons of one answer-card group to a FlowLayout. Each button shows
 * its item index plus one on a finished or unfinished background, and a tap posts a scroll-to
 * event carrying the item index and the group position, then finishes the current activity.
 * XSAnswerMenuItemDelegate builds one adapter per row, calls setPosition only for titled groups,
 * then setList, before handing it to the layout.
 */
package com.galnerex.interactive.ui.adapter.answer.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.widget.flowlayout.FlowItemAdapter;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewUtil;

public class XSAnswerMenuFlowAdapter extends FlowItemAdapter<XSAnswerMenuFlowAdapter.FlowItemEntity> {

    private LayoutInflater mInflater;
    private List<FlowItemEntity> list = new ArrayList<>();
    /**
     * Stays -1 when setPosition is never called, and that -1 is what a tap then sends as data2.
     */
    private int mPosition = -1;

    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * Null is replaced by an empty list so getItemCount returns 0; the given list itself is
     * stored, not copied, after the old one is cleared.
     */
    public void setList(List<FlowItemEntity> list) {
        List<FlowItemEntity> result = list;
        if (null == list) {
            result = new ArrayList<>();
        }
        this.list.clear();
        this.list = result;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public FlowItemEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(Context context, ViewGroup parent, int position) {
        // The inflater is created from the first context seen and reused, but each call inflates a
        // new view.
        if (null == mInflater) mInflater = LayoutInflater.from(context);
        View childView = mInflater.inflate(R.layout.ssound_item_answer_menu_flow_item, parent, false);
        TextView tv = (TextView) childView.findViewById(R.id.id_tv_interactive_answer_menu_flow_item);
        final FlowItemEntity entity = list.get(position);
        try {
            // The label is one-based, so index 0 shows "1".
            tv.setText(String.valueOf(entity.index + 1));
            ViewUtil.setViewBackground(tv, entity.isFinish ?
                    ViewUtil.getDrawable(R.drawable.ssound_bg_item_flow_item_finish)
                    : ViewUtil.getDrawable(R.drawable.ssound_bg_item_flow_item_un_finish));
        } catch (Exception e) {
        }
        tv.setOnClickListener(view -> {
            EventBusManager.MessageEvent messageEvent = new EventBusManager.MessageEvent(
                    EventType.EVENT_INTERACTIVE_COMPLETE_SENTENCE_SCROLL_TO);
            // Receivers get the zero-based item index in data and the group position, or -1, in
            // data2; the event is posted before the activity is finished.
            messageEvent.data = entity.index;
            messageEvent.data2 = mPosition;
            EventBusManager.getInstance().post(messageEvent);
            XSActivityManager.singleInstance().finishCurrentActivity();
        });
        return childView;
    }

    /**
     * index is the zero-based position among the group's counted items, isFinish selects the
     * background, and tag holds the custom answer for the sentence factories and stays null
     * otherwise.
     */
    public static class FlowItemEntity {
        public int index;
        public boolean isFinish;
        public Object tag;

        public static FlowItemEntity createEntity() {
            return new FlowItemEntity();
        }
    }
}
