/*
 * Binds video entries into fixed-width items, each half of the screen width left after 45 dp of
 * spacing. Every item gets its layout's original side margins back unless it is the last one in
 * the data. The original margins are read the first time a view is bound and cached in a view tag,
 * so a recycled view returns to them after serving as the last item. The error placeholder
 * forwards clicks to the hosting context with code 1.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ErrorPlaceholderView;
import unnamed.RefreshStateAdapter;

public class DubbingInfoBottomAdapter extends RefreshStateAdapter<VideoEntity> {
    private int mDisplayWidth = 0;

    public DubbingInfoBottomAdapter(Context context, List<VideoEntity> data) {
        super(context, R.layout.ssound_item_dubbing_hor, data);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplayWidth = wm.getDefaultDisplay().getWidth();
        mDisplayWidth = mDisplayWidth - DensityUtils.dipToPx(mBaseContext, 45f);
        // For example, a 1080 px screen at density 2 gives (1080 - 90) / 2 = 495 px per item.
        mDisplayWidth = mDisplayWidth / 2;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoEntity videoEntity) {
        ViewGroup baseLayout = holder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) baseLayout.getLayoutParams();
        // The tag is keyed by the layout's own id and holds {left, right} as first read from the
        // layout, before any of the changes below.
        int[] defaultMargins = (int[]) baseLayout.getTag(R.id.base_layout);
        if (defaultMargins == null) {
            defaultMargins = new int[]{params.leftMargin, params.rightMargin};
            baseLayout.setTag(R.id.base_layout, defaultMargins);
        }
        // The final item drops its right margin and uses 15 dp on the left. Without restoring the
        // cached values, a view first bound here and then recycled would keep these margins at
        // other positions.
        if (holder.getAdapterPosition() == getData().size() - 1) {
            params.rightMargin = 0;
            params.leftMargin = DensityUtils.dipToPx(mBaseContext, 15f);
        } else {
            params.leftMargin = defaultMargins[0];
            params.rightMargin = defaultMargins[1];
        }
        params.width = mDisplayWidth;
        baseLayout.setLayoutParams(params);

        int width = mDisplayWidth;
        // Truncation gives 495 * 9 / 16 = 278 px, and the same width and height are passed to the
        // image loader as the target size.
        int height = width * 9 / 16;
        SimpleDraweeView imageView = holder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        imageParams.height = height;
        imageParams.width = width;

        // Converts the milliseconds string to seconds; a null or non-numeric duration throws.
        holder.setText(R.id.duration,
                TimeUtil.timeFormat(Double.parseDouble(videoEntity.duration) / 1000d));
        holder.setText(R.id.title, videoEntity.title);
        ImageLoaderUtils.loadImage(mBaseContext, imageView, videoEntity.imgpath, width, height);
    }

    @Override
    public void setErrorDataView() {
        ErrorPlaceholderView errorView = new ErrorPlaceholderView(mBaseContext, getEmptyView());
        // The click is ignored when the context does not implement ExceptionViewCallBack.
        errorView.clickListener = v -> {
            if (mBaseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(v, 1);
            }
        };
        setEmptyView(errorView);
    }
}
