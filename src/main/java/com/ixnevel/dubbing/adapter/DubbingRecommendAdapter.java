/*
 * Lays out recommended dubbing videos as a two-column grid of cards, each with a 16:9 cover, a
 * title, a duration, a done marker and a VIP lock. The constructor computes one card width from
 * the screen width. convert sizes every cover to that width and sets side margins so the two
 * columns fill the screen.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.RefreshStateAdapter;

/**
 * 配音推荐adapter
 */

public class DubbingRecommendAdapter extends RefreshStateAdapter<DubbingVideoData> {
    /**
     * 每列图片宽度
     */
    private int mDisplayWidth = 0;

    public DubbingRecommendAdapter(Context context, List<DubbingVideoData> data) {
        super(context, R.layout.ssound_item_dubbing, data);
        // Half the screen width minus 17.5dp, which is the 15dp outer margin plus the 2.5dp inner
        // margin each card gets, so two cards with their margins add up to the full width.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int displayWidth = wm.getDefaultDisplay().getWidth();
        mDisplayWidth = displayWidth / 2 - DensityUtils.dp2px(mBaseContext, 17.5F);
    }

    @Override
    protected void convert(BaseViewHolder holder, DubbingVideoData object) {
        ViewGroup viewGroup = (ViewGroup) holder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams base_layout = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
        // Even positions take the wide margin on the left and odd ones on the right, which leaves
        // 5dp between the columns.
        if (holder.getAdapterPosition() % 2 == 0) {
            base_layout.rightMargin = DensityUtils.dp2px(mBaseContext, 2.5F);
            base_layout.leftMargin = DensityUtils.dp2px(mBaseContext, 15);
        } else {
            base_layout.rightMargin = DensityUtils.dp2px(mBaseContext, 15);
            base_layout.leftMargin = DensityUtils.dp2px(mBaseContext, 2.5F);
        }
        viewGroup.setLayoutParams(base_layout);
        //设置 比例 16:9
        int width = mDisplayWidth;
        // Integer division truncates: a width of 488 gives 488*9/16 = 274.
        int height = width * 9 / 16;
        SimpleDraweeView img_grid = (SimpleDraweeView) holder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams params_grid = (ViewGroup.MarginLayoutParams) img_grid.getLayoutParams();
        params_grid.height = height;
        params_grid.width = mDisplayWidth;
        img_grid.setLayoutParams(params_grid);
        // The duration string is parsed and divided by 1000 before formatting, so "95000" is
        // passed as 95.0; a non-numeric value makes parseDouble throw.
        holder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(object.duration) / 1000));
        holder.setText(R.id.title, object.title);
        ImageLoaderUtils.loadImage(mBaseContext, img_grid, object.imgpath, width, height);
        //是否完成点配置
        holder.setVisible(R.id.ic_dubbing_point, object.doneMark == 1);
        //是否vip 锁 配置
        if (object.free == 1) {
            // Free videos never show the lock.
            holder.setVisible(R.id.vip_lock_point, false);
        } else {
            // Other videos show the lock only when getIsVip() returns 0.
            holder.setVisible(R.id.vip_lock_point, UserInfoConfigs.getInstance().getIsVip() == 0);
        }
    }
}
