/*
 * Binds an expandable unit row showing the unit name and an arrow or lock icon. Its tap is gated
 * on the same access test as TextUnitsDelegate: VIP, or sync-class fragment with
 * BuildConfigs.isCanUse. Without access the icon is a lock and a tap posts EVENT_GO_PAY. With
 * access the icon follows isExpand, and a tap swaps the arrow and then hands the entity and the
 * shared adapter to whichever presenter it carries.
 */
package com.galnerex.practive.adapter.delegate;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;

public class YXTextUnitsDelegate implements ItemViewDelegate<TextUnitsEntity> {

    private PracticeAdapter mAdapter;

    private boolean isSynClassFragment;

    public YXTextUnitsDelegate(PracticeAdapter adapter, boolean isSynClassFragment) {
        mAdapter = adapter;
        this.isSynClassFragment = isSynClassFragment;
    }

    public YXTextUnitsDelegate(PracticeAdapter adapter) {
        this(adapter, false);
    }

    @Override
    public int getItemType(List<TextUnitsEntity> datas, int position) {
        return R.layout.ssound_item_practice_unit_youtoo;
    }

    @Override
    public void handlerWayForItem(final TextUnitsEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        Context context = holder.getItemView().getContext();
        RelativeLayout posRl = holder.getViewById(R.id.practice_item_position_rl);
        TextView mTvUnitName = holder.getViewById(R.id.tv_unitName);
        ImageView mIvPos = holder.getViewById(R.id.iv_posRl);
        FontHelper.applyDefaultFont((TextView) holder.getViewById(R.id.tv_unitName));
        mTvUnitName.setText(data.unitsName);
        // The icon is set at every bind, so a recycled holder never keeps the previous row's arrow
        // or lock.
        setViewVisibility(context, mIvPos, data.isExpand);
        // The handler captures mIvPos and context from this bind, so it changes the icon of the
        // holder it was attached to.
        posRl.setOnClickListener(v -> {
            if (!UserInfoConfigs.getInstance().isVip() && !(isSynClassFragment && BuildConfigs.getInstance().isCanUse())) {
                EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(EventType.EVENT_GO_PAY));
                return;
            }else{
                // Sets the arrow opposite to the one setViewVisibility shows for the current
                // isExpand: an expanded row switches to down and a collapsed row to up. This
                // happens before the presenter call.
                if(data.isExpand){
                    mIvPos.setBackground(context.getResources().getDrawable(R.drawable.ssound_practice_unit_down_youtoo));
                }else{
                    mIvPos.setBackground(context.getResources().getDrawable(R.drawable.ssound_practice_unit_up_youtoo));
                }
                // NPracticePresenter is tried first; if neither presenter is set, the tap changes
                // only the arrow.
                if (data.presenter != null) {
                    data.presenter.showData(mAdapter, data);
                } else if (data.synPracticePresenter != null) {
                    data.synPracticePresenter.showData(mAdapter, data);
                }
            }
        });

    }

    /**
     * @param posRl 设置状态展开与关闭的
     */
    private void setViewVisibility(Context context,ImageView posRl, boolean isExpand) {
        // Without access, the lock replaces the arrow whatever isExpand is.
        if (UserInfoConfigs.getInstance().isVip() || (isSynClassFragment && BuildConfigs.getInstance().isCanUse())) {
            // The up arrow marks an expanded row and the down arrow a collapsed one.
            if(isExpand){
                posRl.setBackground(context.getResources().getDrawable(R.drawable.ssound_practice_unit_up_youtoo));
            }else{
                posRl.setBackground(context.getResources().getDrawable(R.drawable.ssound_practice_unit_down_youtoo));
            }
        } else {
            posRl.setBackground(context.getResources().getDrawable(R.drawable.ssound_ic_lock_not_vip_youtoo));
        }
    }
}
