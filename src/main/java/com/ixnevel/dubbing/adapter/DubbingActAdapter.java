/*
 * Binds dubbing videos into cells laid out in two columns by position parity, using one cell width
 * computed in the constructor for every bind. Each convert call sets margins by parity, sizes the
 * thumbnail to 16:9, fills duration and title, loads the image at that size and toggles the done
 * marker.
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

import java.util.List;

import unnamed.DensityUtils;
import unnamed.RefreshStateAdapter;

public class DubbingActAdapter extends RefreshStateAdapter<DubbingVideoData> {
    private int mDisplayWidth = 0;

    public DubbingActAdapter(Context context, List data) {
        super(context, R.layout.ssound_item_dubbing, data);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // This is half the screen minus 17.5 dp, the sum of the 15 dp outer and 2.5 dp inner
        // margins set in convert. For example, a 1080 px screen at density 2 gives 540 - 35 = 505
        // px.
        mDisplayWidth = wm.getDefaultDisplay().getWidth() / 2 ;
        mDisplayWidth = mDisplayWidth - DensityUtils.dipToPx(mBaseContext ,17.5f);
    }

    @Override
    protected void convert(BaseViewHolder holder, DubbingVideoData videoEntity) {
        ViewGroup baseLayout = holder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) baseLayout.getLayoutParams();
        // Even positions put the wide 15 dp margin on the left and odd positions mirror it on the
        // right, so the two columns sit symmetrically.
        if (holder.getAdapterPosition() % 2 == 0) {
            params.rightMargin = DensityUtils.dipToPx(mBaseContext, 2.5f);
            params.leftMargin = DensityUtils.dipToPx(mBaseContext, 15f);
        } else {
            params.rightMargin = DensityUtils.dipToPx(mBaseContext, 15f);
            params.leftMargin = DensityUtils.dipToPx(mBaseContext, 2.5f);
        }
        baseLayout.setLayoutParams(params);
        int width = mDisplayWidth;
        // Integer math truncates, so a 505 px width gives 505 * 9 / 16 = 284 px.
        int height = width * 9 / 16;
        SimpleDraweeView imageView = holder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        imageParams.height = height;
        imageParams.width = width;
        imageView.setLayoutParams(imageParams);

        // The duration string holds milliseconds and dividing by 1000 gives seconds; a null or
        // non-numeric value makes parseDouble throw.
        holder.setText(R.id.duration,
                TimeUtil.timeFormat(Double.parseDouble(videoEntity.duration) / 1000d));
        holder.setText(R.id.title, videoEntity.title);
        ImageLoaderUtils.loadImage(mBaseContext, imageView, videoEntity.imgpath, width, height);
        holder.setVisible(R.id.ic_dubbing_point, videoEntity.doneMark == 1);
    }
}
