/*
 * Binds one phonetic-symbol cell. It shows the symbol's title without brackets and shows a VIP
 * badge to users who are not VIP. A tap opens phone-skill practice for VIP users and posts a
 * go-pay event for everyone else.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.ui.evaldetail.SymbolEntity;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.practive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class Phone2Delegate implements ItemViewDelegate<SymbolEntity> {
    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_phone_practice_2;
    }

    @Override
    public void handlerWayForItem(final SymbolEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        // Every "[" and "]" is removed, e.g. "[x]" becomes "x". The stripped text is both
        // displayed and sent to the router.
        final String replace = data.title.replace("[", "").replace("]", "");
        holder.setText(R.id.tvPhone, replace);
        // VIP status is read here at bind and again on tap, so a change after binding affects the
        // click but not the badge until the cell is rebound.
        holder.setVisible(R.id.ivVip, !UserInfoConfigs.getInstance().isVip());
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoConfigs.getInstance().isVip()) {
                    CoreRouter.getInstance().jumpToPhoneSkill(replace, data.unit_id, data.book_id, data.lesssonId);
                } else {
                    EventBusManager.getInstance()
                            .post(new EventBusManager.MessageEvent(EventType.EVENT_GO_PAY));
                }
            }
        });
    }
}
