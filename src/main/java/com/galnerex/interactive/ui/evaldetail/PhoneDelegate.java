/*
 * Renders one low-scoring phone row: the symbol, the score with a unit suffix, and a control that
 * logs the tap and routes through CoreRouter with the bare symbol.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.content.Context;

import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.PriorityItem;
import unnamed.TrackerFacade;

public class PhoneDelegate implements ItemViewDelegate<PriorityItem> {

    private Context context;

    public PhoneDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemType(List list, int position) {
        // Every item uses the same row layout, whatever its position.
        return R.layout.ssound_item_eval_detail_phone;
    }

    /**
     * Reused across taps and cleared first, so each tracking call carries only the current symbol.
     */
    private Map<String, String> args = new HashMap<>();

    @Override
    public void handlerWayForItem(PriorityItem item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        String phone = item.name;
        holder.setText(R.id.tvPhone, phone);
        holder.setText(R.id.tvScore, item.priority + "分");
        holder.getViewById(R.id.tvPhoSkill).setOnClickListener(view -> {
            args.clear();
            args.put("phonetic_symbol", phone);
            TrackerFacade.ctrlClickedWithArgs("PhoneTic", args);
            // Strips the slashes and spaces that addPhone adds: "/ ɪ /" becomes "ɪ".
            CoreRouter.getInstance().jumpToPhoneSkill(phone.replaceAll("/", "").trim());
        });
    }
}
