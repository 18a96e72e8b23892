/*
 * Binds a SSTypeChildImageEntity into the child-images layout. The picture is loaded at 120dp and
 * opens a single-image preview on tap. When audio exists and is not auto-played, a voice button
 * plays it through the presenter. Scrolling is locked while that audio plays and unlocked again
 * from both the completion and error callbacks.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.widget.MockVoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.DensityUtils;
import unnamed.ImageLoader;

/**
 * 子题图片处理
 */
public class SSTypeChildImages implements ItemViewDelegate<SSTypeChildImageEntity> {

    /**
     * Set from the adapter's list size each time a row type is looked up.
     */
    private boolean isMore;

    @Override
    public int getItemType(List mTList, int position) {
        // True when the list holds more than one item, for example 2 items gives true and 1 item
        // gives false.
        isMore = mTList.size() > 1;
        return R.layout.ssound_view_test_pager_v1_child_imgs;
    }

    @Override
    public void handlerWayForItem(SSTypeChildImageEntity object, BaseRecyclerAdapter.RecyclerViewHolder mHolder, int index) {
        SimpleDraweeView mImage = (SimpleDraweeView) mHolder.getViewById(R.id.id_tv_tp_paper_pic_content);
        MockVoiceView mockVoiceView = (MockVoiceView) mHolder.getViewById(R.id.mockVoiceView);
        Context mContext = mHolder.itemView.getContext();
        final String pic = object.pic;
        ImageLoaderUtils.loadImage(mImage, pic);
        // A null or empty picture URL hides the image view; any other value shows it.
        if (TextUtils.isEmpty(pic)) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
        }
        // Requests the image at 120dp in both dimensions, converted to pixels for this context.
        ImageLoader.getInstance().loadResizedImage(mImage, pic, DensityUtils.dpToPx(mContext, 120f), DensityUtils.dpToPx(mContext, 120f));
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview receives a one-element list holding just this picture.
                ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add(pic);
                CoreRouter.getInstance().jumpToPreview(imageUrls);
            }
        });
        final TPCorePresenter presenter = object.presenter;
        final String audioUrl = object.audioUrl;
        // The voice button appears only when isAuto is false and an audio URL exists; either
        // condition alone hides it.
        if (object.isAuto || TextUtils.isEmpty(audioUrl)) {
            mockVoiceView.setVisibility(View.GONE);
        } else {
            mockVoiceView.setVisibility(View.VISIBLE);
            mockVoiceView.setOnClickListener(v -> {
                // A tap while the presenter is already playing is ignored, so two clips never
                // start from repeated taps.
                if (presenter.isPlaying()) {//正在播放了
                    return;
                }
                // Clicks stay disabled and the pause state shows until one of the callbacks
                // restores them.
                mockVoiceView.setClickable(false);
                mockVoiceView.showPauseState();
                // Scrolling is locked before playback starts; each end callback unlocks it, so the
                // list cannot stay frozen after either success or error.
                presenter.notifyUnScrollable();
                presenter.doPlayAudioByUrlWithNoScroll(audioUrl, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        mockVoiceView.setClickable(true);
                        mockVoiceView.showPlayState();
                        //能够让页面滚动 试题滚动
                        presenter.notifyCanScrollable();
                    }

                    @Override
                    public void audioPlayError() {
                        mockVoiceView.showPlayState();
                        mockVoiceView.setClickable(true);
                        presenter.notifyCanScrollable();
                    }

                    @Override
                    public void audioUrlDuration(long i) {

                    }
                });
            });
        }
    }
}
