/*
 * Binds one payment method row, choosing label and icon from the platform code and showing a
 * tinted check mark only on the selected method.
 */
package com.ixnevel.pay.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.pay.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * describe : 支付选择
 */

public class XSPayTypeDelegate implements ItemViewDelegate<XSPayTypeEntity> {
    @Override
    public int getItemType(List items, int pos) {
        return R.layout.ssound_item_pay_type;
    }

    @Override
    public void handlerWayForItem(XSPayTypeEntity item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        ImageView ivPayType = (ImageView) holder.getViewById(R.id.ivPayType);
        ImageView ivPayTypeCheck = (ImageView) holder.getViewById(R.id.ivPayTypeCheck);
        TextView tvPayType = (TextView) holder.getViewById(R.id.tvPayType);
        // Code "1" is WeChat Pay and "2" is Alipay; any other code matches no case, so the label
        // and icon keep whatever the view held before.
        switch (item.getPay_platform()) {
            case "1":
                tvPayType.setText("微信支付");
                ivPayType.setBackgroundDrawable(ViewUtil.getDrawable(R.drawable.ssound_ic_pay_type_wx));
                break;
            case "2":
                tvPayType.setText("支付宝支付");
                ivPayType.setBackgroundDrawable(ViewUtil.getDrawable(R.drawable.ssound_ic_pay_type_zfb));
                break;
        }

        // The check background is tinted with the primary color on every bind, whether or not it
        // ends up visible.
        ViewUtil.tintDrawable(ivPayTypeCheck.getBackground(), R.color.ssound_colorPrimary);
        ivPayTypeCheck.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
    }
}
