/*
 * Binds a date header in the wrong-answer list. It shows the time text and, on a click, posts an
 * EVENT_WROOG_BOOK_TIME message through EventBusManager.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookListTimeEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class WroogBookListTimeDelegate implements ItemViewDelegate<WroogBookListTimeEntity> {

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_wroog_book_time;
    }

    @Override
    public void handlerWayForItem(WroogBookListTimeEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView textView = (TextView) holder.getViewById(R.id.tvTime);
        // The message carries this entity's isWroog flag as its payload. The listener is replaced
        // on every bind, so the posted flag always belongs to the item currently shown in the row.
        textView.setText(data.time);
        // a tap on the day opens the date filter (the list shows it when the mode matches)
        textView.setOnClickListener(v -> EventBusManager.getInstance().post(
                new EventBusManager.MessageEvent(EventType.EVENT_WROOG_BOOK_TIME, data.isWroog)));
    }
}
