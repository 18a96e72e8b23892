/*
 * Binds one answer-card group row: a top spacer, the group title and a FlowLayout of the group's
 * answer buttons. Rows with a numText get the title text and pass their position to the buttons;
 * rows with an empty numText get a fixed-height blank title and buttons that report position -1.
 */
package com.galnerex.interactive.ui.adapter.answer.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.widget.flowlayout.FlowLayout;
import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter.RecyclerViewHolder;
import unnamed.ItemViewDelegate;
import unnamed.DensityUtils;

/**
 * <pre>
 *      des:答题卡横向item布局
 * </pre>
 *
 */
public class XSAnswerMenuItemDelegate implements ItemViewDelegate<XSAnswerMenuItemEntity> {

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_layout_answer_menu;
    }

    @Override
    public void handlerWayForItem(XSAnswerMenuItemEntity data, RecyclerViewHolder helper, int position) {
        View spaceView =helper.getViewById(R.id.id_interactive_summary_space);
        // The first row has no spacer above it; every other row shows one.
        if(position == 0){
            spaceView.setVisibility(View.GONE);
        } else {
            spaceView.setVisibility(View.VISIBLE);
        }
        TextView titleTv = (TextView) helper.getViewById(R.id.id_interactive_answer_menu_title_tv);
        String s = data.numText;
        boolean isEmpty = TextUtils.isEmpty(s);
        if (isEmpty) {
            // An empty title keeps a 15dp height as blank space, and no text is set on it.
            titleTv.getLayoutParams().height = DensityUtils.dpToPx(helper.getItemView().getContext(), 15f);
        } else {
            titleTv.setText(s);
        }
        FlowLayout layout = (FlowLayout) helper.getViewById(R.id.id_interactive_answer_menu_flow_layout);
        // A fresh adapter is built on every bind because the children belong to this row's data.
        XSAnswerMenuFlowAdapter adapter = new XSAnswerMenuFlowAdapter();
        // Only titled groups pass their position, so buttons in untitled groups send -1 as data2.
        if (!isEmpty) adapter.setPosition(position);
        adapter.setList(data.children);
        layout.setAdapter(adapter);
    }


}
