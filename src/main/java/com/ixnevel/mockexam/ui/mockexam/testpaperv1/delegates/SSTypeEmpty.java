/*
 * Binds an empty-layout row whose only active part is a voice button. The row's tag must be an
 * SSTypeOriginalEntity, whose audio URL, isAuto flag and presenter decide the button; any other
 * tag hides it. Playback goes through the presenter without touching scroll locking, unlike the
 * child-image rows.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.widget.MockVoiceView;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

/**
 * 空处理
 */
public class SSTypeEmpty implements ItemViewDelegate<SSTypeEmptyEntity> {

    @Override
    public int getItemType(List mTList, int position) {
        return R.layout.ssound_view_test_pager_v1_empty;
    }

    @Override
    public void handlerWayForItem(SSTypeEmptyEntity object, BaseRecyclerAdapter.RecyclerViewHolder mHolder, int index) {
        MockVoiceView mockVoiceView = (MockVoiceView) mHolder.getViewById(R.id.mockVoiceView);
        SSTypeOriginalEntity originalContent = null;
        // A null or non-original tag hides the button and ends binding.
        if (object.tag instanceof SSTypeOriginalEntity) {
            originalContent = (SSTypeOriginalEntity) object.tag;
        } else {
            mockVoiceView.setVisibility(View.GONE);
            return;
        }
        final TPCorePresenter presenter = originalContent.presenter;
        final String audioUrl = originalContent.audioUrl;
        // The button shows only when the original is not auto-played and has an audio URL.
        if (originalContent.isAuto || TextUtils.isEmpty(audioUrl)) {
            mockVoiceView.setVisibility(View.GONE);
        } else {
            mockVoiceView.setVisibility(View.VISIBLE);
            mockVoiceView.setOnClickListener(v -> {
                // A tap during presenter playback is ignored.
                if (presenter.isPlaying()) {//正在播放了
                    return;
                }
                // Clicks stay disabled until the completion or error callback turns them back on.
                mockVoiceView.setClickable(false);
                mockVoiceView.showPauseState();
                presenter.doPlayAudioByUrlWithNoScroll(audioUrl, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        mockVoiceView.setClickable(true);
                        mockVoiceView.showPlayState();
                    }

                    @Override
                    public void audioPlayError() {
                        mockVoiceView.showPlayState();
                        mockVoiceView.setClickable(true);
                    }

                    @Override
                    public void audioUrlDuration(long i) {

                    }
                });
            });
        }
    }
}
