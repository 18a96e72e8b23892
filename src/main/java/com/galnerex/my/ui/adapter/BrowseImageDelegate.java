/*
 * Shows each string item as a local image file in the picSdv view of the browse-image row; the
 * row's layout id is the view type.
 */
package com.galnerex.my.ui.adapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.ItemViewDelegate;

public class BrowseImageDelegate implements ItemViewDelegate<String> {
    @Override
    public int getItemType(List<String> items, int position) {
        return R.layout.ssound_item_browse_image;
    }

    @Override
    public void handlerWayForItem(String item, BaseRecyclerAdapter.RecyclerViewHolder xsBaseViewHolder, int i) {
        SimpleDraweeView picSdv = xsBaseViewHolder.getViewById(R.id.picSdv);
        // Each bind clears Fresco's memory and disk caches first, so the file is decoded again
        // rather than served from cache.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
        // The image is requested resized to 100 by 128 dp, converted to pixels with the
        // application's display density.
        ImageLoader.getInstance().loadLocalFileResized(picSdv, item,
                DensityUtils.dpToPx(BuildConfigs.getInstance().getApplication(), 100.0F),
                DensityUtils.dpToPx(BuildConfigs.getInstance().getApplication(), 128.0F));
    }
}
