/*
 * Binds a correction record row: the essay text, the first space-separated part of its return
 * time, and an icon chosen by the flag given at construction.
 */
package com.galnerex.composition.delegate;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.galnerex.composition.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * PackageName : com.galnerex.composition.delegate
 */

public class CorrectRecordDelegate implements ItemViewDelegate<XSCorrectRecordEntity.CorrentRecord> {

    /**
     * Fixed for the delegate's lifetime, so every row it binds shows the same icon.
     */
    private boolean isRecord;// true:批阅记录;false:批改记录

    public CorrectRecordDelegate(boolean isRecord) {
        this.isRecord = isRecord;
    }

    @Override
    public int getItemType(List items, int postion) {
        return R.layout.ssound_item_correct_record;
    }

    @Override
    public void handlerWayForItem(XSCorrectRecordEntity.CorrentRecord item,
                                  BaseRecyclerAdapter.RecyclerViewHolder viewHolder, int position) {

        viewHolder.setText(R.id.tvComposition, item.correctResultEntity.request
                .essay_content);
        // split never returns null and always has at least one element. For example, "day time"
        // gives "day", and an empty ret_time gives [""], which sets an empty label.
        String[] timeStrs = item.correctResultEntity.ret_time.split(" ");
        if (timeStrs != null && timeStrs.length > 0) {
            String time = timeStrs[0];
            viewHolder.setText(R.id.tvTime, TextUtils.isEmpty(time) ? "" : time);
        }
        View ivIcon = viewHolder.getViewById(R.id.ivIcon);
        // The flag selects the record icon when true and the modify icon when false.
        Drawable icon = ViewUtil.getDrawable(isRecord ? R.drawable
                .ssound_ic_correct_record : R.drawable.ssound_ic_correct_motify);
        ivIcon.setBackgroundDrawable(icon);
    }
}
