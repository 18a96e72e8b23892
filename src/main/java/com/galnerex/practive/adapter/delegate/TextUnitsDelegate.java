/*
 * Binds a unit row that shows a numbered badge with a cycling background and the unit name, and
 * gates the row's tap on access rights. Access is granted when the user is VIP, or when the
 * delegate was built for the sync-class fragment and BuildConfigs reports isCanUse. The same test
 * decides whether the lock icon or the number is shown. It also decides whether a tap posts
 * EVENT_GO_PAY or hands the entity, with the shared adapter, to its presenter.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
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
import unnamed.ViewUtil;

public class TextUnitsDelegate implements ItemViewDelegate<TextUnitsEntity> {


    /**
     * Six badge backgrounds, picked in a cycle from the row's itemPos.
     */
    private int[] bg = new int[]{R.mipmap.ssound_bg_practice_0, R.mipmap.ssound_bg_practice_1,
            R.mipmap.ssound_bg_practice_2, R.mipmap.ssound_bg_practice_3, R.mipmap.ssound_bg_practice_4, R.mipmap.ssound_bg_practice_5};

    private PracticeAdapter mAdapter;

    /**
     * When false, only VIP users get access; the one-argument constructor passes false.
     */
    private boolean isSynClassFragment;

    public TextUnitsDelegate(PracticeAdapter adapter, boolean isSynClassFragment) {
        mAdapter = adapter;
        this.isSynClassFragment = isSynClassFragment;
    }

    public TextUnitsDelegate(PracticeAdapter adapter) {
        this(adapter, false);
    }

    @Override
    public int getItemType(List<TextUnitsEntity> datas, int position) {
        return R.layout.ssound_item_practice_text_unit;
    }

    @Override
    public void handlerWayForItem(final TextUnitsEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {

        RelativeLayout posRl = holder.getViewById(R.id.posRl);
        ImageView mLockIv = holder.getViewById(R.id.lockIv);
        TextView posTv = holder.getViewById(R.id.posTv);
        setViewVisibility(mLockIv, posTv);
        // itemPos counts from 1: itemPos 1 picks bg[0], 6 picks bg[5], and 7 wraps back to bg[0].
        // An itemPos below 1 gives a negative index and throws.
        posRl.setBackgroundDrawable(ViewUtil.getDrawable(bg[(data.itemPos - 1) % 6]));
        holder.setText(R.id.posTv, String.valueOf(data.itemPos));

        holder.setText(R.id.unitNameTv, data.unitsName);
        FontHelper.applyDefaultFont((TextView) holder.getViewById(R.id.unitNameTv));
        // Access is checked again at tap time, not only at bind time, so a change in VIP status
        // after binding takes effect on the next tap.
        holder.getViewById(R.id.sectionLl).setOnClickListener(v -> {
            if (!UserInfoConfigs.getInstance().isVip() && !(isSynClassFragment && BuildConfigs.getInstance().isCanUse())) {
                EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(EventType.EVENT_GO_PAY));
                return;
            }
            // TextUnitsEntity's factories set at most one presenter. The NPracticePresenter is
            // tried first, and if neither is set the tap does nothing.
            if (data.presenter != null) {
                data.presenter.showData(mAdapter, data);
            } else if (data.synPracticePresenter != null) {
                data.synPracticePresenter.showData(mAdapter, data);
            }
        });

    }

    /**
     * 设置数据显示状态
     *
     * @param lockIv 控制权限状态的
     * @param posTv  控制课程&单元显示的
     */
    public void setViewVisibility(ImageView lockIv, TextView posTv) {
        if (UserInfoConfigs.getInstance().isVip() || (isSynClassFragment && BuildConfigs.getInstance().isCanUse())) {
            lockIv.setVisibility(View.GONE);
            posTv.setVisibility(View.VISIBLE);
        } else {
            lockIv.setVisibility(View.VISIBLE);
            posTv.setVisibility(View.GONE);
        }
    }
}
