/*
 * Binds one package option row: name, a per-day price, a struck-through original price, the
 * current price, a hot badge when hot is "1" and a highlight background when the item is selected.
 * All amounts arrive as hundredths strings and go through PayHelper.getMoney.
 */
package com.ixnevel.pay.delegate;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.pay.PayHelper;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * describe : 套餐详情
 */

public class XSPackageDetailDelegate implements ItemViewDelegate<XSGoodsDetailEntity> {
    @Override
    public int getItemType(List items, int pos) {
        return R.layout.ssound_item_package_detail;
    }

    @Override
    public void handlerWayForItem(XSGoodsDetailEntity item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        holder.setText(R.id.tvName, item.getName());
        String des = PayHelper.getMoney(item.getDes());
        // getMoney returns an empty string for 0 or -1, so a missing daily price clears the text
        // instead of showing a bare "(¥/天)"; "33" becomes "(¥0.33/天)".
        holder.setText(R.id.tvDesc, TextUtils.isEmpty(des) ? "" : "(¥" + des + "/天)");
        TextView tvOriginalPrice = (TextView) holder.getViewById(R.id.tvOriginalPrice);
        // ORing the flag keeps the other paint flags and makes repeated binds of a recycled view
        // harmless.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tvOriginalPrice.setText("¥" + PayHelper.getMoney(item.getOriginal_price()));
        holder.setText(R.id.tvPrice, "¥" + PayHelper.getMoney(item.getPrice()));

        boolean isHot = TextUtils.equals("1", item.getHot());
        holder.getViewById(R.id.tvHot).setVisibility(isHot ? View.VISIBLE : View.GONE);
        holder.getViewById(R.id.llItemParent).setBackgroundDrawable(item.isSelect() ?
                ViewUtil.getDrawable(R.drawable.ssound_bg_shape_rectangle_multiple_colorprimay_coloraccent30_6) : null);
    }
}
