/*
 * Binds dubbing videos into the same two-column cells as the activity adapter, with the side
 * margins mirrored by parity. It also shows a lock badge that depends on the item's free flag and
 * the current user's VIP state. The cell width is fixed once in the constructor, and each convert
 * call recomputes margins, thumbnail size, texts, the image and both badges.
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

public class DubbingFraAdapter extends RefreshStateAdapter<DubbingVideoData> {
    private int mDisplayWidth = 0;

    public DubbingFraAdapter(Context context, List data) {
        super(context, R.layout.ssound_item_dubbing, data);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplayWidth = wm.getDefaultDisplay().getWidth() / 2;
        // The 17.5 dp is the 15 dp plus 2.5 dp margins a cell receives, so a 1080 px screen at
        // density 2 gives 540 - 35 = 505 px.
        mDisplayWidth = mDisplayWidth - DensityUtils.dipToPx(mBaseContext, 17.5f);
    }

    @Override
    protected void convert(BaseViewHolder holder, DubbingVideoData videoEntity) {
        ViewGroup baseLayout = holder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) baseLayout.getLayoutParams();
        // Here even positions take the narrow 2.5 dp on the left and 15 dp on the right, the
        // reverse of DubbingActAdapter.
        if (holder.getAdapterPosition() % 2 == 0) {
            params.rightMargin = DensityUtils.dipToPx(mBaseContext, 15f);
            params.leftMargin = DensityUtils.dipToPx(mBaseContext, 2.5f);
        } else {
            params.rightMargin = DensityUtils.dipToPx(mBaseContext, 2.5f);
            params.leftMargin = DensityUtils.dipToPx(mBaseContext, 15f);
        }
        baseLayout.setLayoutParams(params);
        int width = mDisplayWidth;
        // The height is 16:9 with integer truncation, so 505 px becomes 284 px.
        int height = width * 9 / 16;
        SimpleDraweeView imageView = holder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        imageParams.height = height;
        imageParams.width = width;
        imageView.setLayoutParams(imageParams);

        // Converts the milliseconds string to seconds; null or unparsable input throws.
        holder.setText(R.id.duration,
                TimeUtil.timeFormat(Double.parseDouble(videoEntity.duration) / 1000d));
        holder.setText(R.id.title, videoEntity.title);
        ImageLoaderUtils.loadImage(mBaseContext, imageView, videoEntity.imgpath, width, height);
        holder.setVisible(R.id.ic_dubbing_point, videoEntity.doneMark == 1);

        // Free items never show the lock; other items show it only when getIsVip() returns 0, so
        // any other value hides it.
        if (videoEntity.free == 1) {
            holder.setVisible(R.id.vip_lock_point, false);
        } else {
            holder.setVisible(R.id.vip_lock_point, UserInfoConfigs.getInstance().getIsVip() == 0);
        }

    }
}
