/*
 * Binds the agreement row of a list: tapping the payment link opens the payment agreement page in
 * a web view, and tapping the check area toggles a tick mark and reports the new checked state to
 * the presenter carried by the item.
 */
package com.ixnevel.pay.delegate;

import android.content.Context;
import android.view.View;

import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.entity.XSDescEntity;
import com.ixnevel.pay.ui.presenter.XSVipCenterPresenter;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class XSDescDelegate implements ItemViewDelegate<XSDescEntity> {
    private Context context;

    public XSDescDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemType(List items, int pos) {
        return R.layout.ssound_item_vip_desc;
    }

    @Override
    public void handlerWayForItem(XSDescEntity item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        holder.getViewById(R.id.tvPayment).setOnClickListener(v -> {
            WebViewActivity.startActivity(context,
                    BuildConfigs.getInstance().getPaymentUrl(),
                    "用户付费协议");
        });
        View rlCheck = holder.getViewById(R.id.rlCheck);
        View ivCheck = holder.getViewById(R.id.ivCheck);
        XSVipCenterPresenter presenter = item.presenter;
        rlCheck.setOnClickListener(v -> {
            if (ivCheck.getVisibility() == View.GONE) {
                ivCheck.setVisibility(View.VISIBLE);
                presenter.changeGoPayStatus(true);
            } else {
                ivCheck.setVisibility(View.GONE);
                presenter.changeGoPayStatus(false);
            }
        });
    }
}
