/*
 * Binds one dubbing video to a cell of a two-column grid. The constructor works out the thumbnail
 * width once from the screen width. handlerWayForItem sets the side margins by column, sizes the
 * thumbnail to 16:9, fills in the duration, title and image, and shows or hides a done mark and a
 * lock mark. The delegate keeps only that width as state, so one instance can bind any number of
 * rows.
 */
package com.ixnevel.dubbing.adapter.delegate;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ItemViewDelegate;

public class DubbingVideoDelegate implements ItemViewDelegate<DubbingVideoData> {

    private int mDisplayWidth = 0;

    public DubbingVideoDelegate(Activity activity) {

        // Half the screen width minus 17.5dp, which matches the 15dp outer margin plus the 2.5dp
        // inner margin that each cell gets in handlerWayForItem.
        mDisplayWidth = activity.getWindowManager().getDefaultDisplay().getWidth() / 2;
        mDisplayWidth = mDisplayWidth - DensityUtils.dip2px(activity, 17.5f);
    }

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_dubbing;
    }

    @Override
    public void handlerWayForItem(DubbingVideoData data,
                                  BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {

        View view = holder.itemView;
        Context context = view.getContext();

        ViewGroup baseLayout = view.findViewById(R.id.base_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) baseLayout.getLayoutParams();
        // Even positions form the left column, with 15dp on the outer left and 2.5dp toward the
        // centre; odd positions mirror this, so the two columns meet with a 5dp gap.
        if (position % 2 == 0) {
            params.rightMargin = DensityUtils.dip2px(context, 2.5f);
            params.leftMargin = DensityUtils.dip2px(context, 15f);
        } else {
            params.rightMargin = DensityUtils.dip2px(context, 15f);
            params.leftMargin = DensityUtils.dip2px(context, 2.5f);
        }

        baseLayout.setLayoutParams(params);

        // 获得视频列表图的高度值
        int displayHeight = mDisplayWidth * 9 / 16;
        SimpleDraweeView videoPic = view.findViewById(R.id.img_grid);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) videoPic.getLayoutParams();
        // Integer math, so a 480px width gives a height of 4320 / 16 = 270px.
        lp.height = displayHeight;
        lp.width = mDisplayWidth;
        videoPic.setLayoutParams(lp);

        // duration is a string of milliseconds, divided by 1000 before formatting; a null or
        // non-numeric value makes parseDouble throw.
        holder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(data.duration) / 1000));
        holder.setText(R.id.title, data.title);

        // Requests the image at the same pixel size the view was just given.
        ImageLoaderUtils.loadImage(context, videoPic, data.imgpath, mDisplayWidth, displayHeight);
        // 配音完成互动符号
        int dotVisibilityStatus = View.GONE;
        // Only doneMark == 1 shows the dot; visibility is set on every bind, so a recycled view
        // never keeps a stale dot.
        if (data.doneMark == 1) {
            dotVisibilityStatus = View.VISIBLE;
        }
        holder.setVisible(R.id.ic_dubbing_point, dotVisibilityStatus == View.VISIBLE);

        // 非免费且非会员时显示锁标记
        if (data.free == 1) {
            dotVisibilityStatus = View.GONE;
            holder.setVisible(R.id.vip_lock_point, dotVisibilityStatus == View.VISIBLE);
        } else {
            dotVisibilityStatus = View.GONE;
            // A paid item shows the lock only when getIsVip() returns 0; both branches set the
            // visibility explicitly so recycled rows are reset.
            if (UserInfoConfigs.getInstance().getIsVip() == 0) {
                dotVisibilityStatus = View.VISIBLE;
            }
            holder.setVisible(R.id.vip_lock_point, dotVisibilityStatus == View.VISIBLE);
        }
    }
}
