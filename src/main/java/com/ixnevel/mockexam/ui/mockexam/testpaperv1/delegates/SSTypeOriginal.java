/*
 * Renders the question-name row: an optional picture, the HTML question text, and either a voice
 * button or a video. The picture is fitted to the screen width less 40dp and opens a preview on
 * tap. Audio and video are exclusive: a non-auto row with an audio URL gets only the voice button,
 * while otherwise a video URL, if any, gets the player. Audio here does not touch scroll locking;
 * a finished visible video releases the presenter's video latch.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.MockVoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;
import com.ixnevel.mockexam.widget.MockVideoView;
import com.galnerex.mrouter.CoreRouter;

import fm.manager.DefinitionEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.DeviceUtil;
import unnamed.DensityUtils;
import unnamed.FontHelper;

/**
 * 题目名称  图片处理
 */
public class SSTypeOriginal implements ItemViewDelegate<SSTypeOriginalEntity> {

    @Override
    public int getItemType(List mTList, int position) {
        return R.layout.ssound_view_test_pager_v1_question_original;
    }

    @Override
    public void handlerWayForItem(SSTypeOriginalEntity object, BaseRecyclerAdapter.RecyclerViewHolder mHolder, int index) {
        Context mContext = mHolder.itemView.getContext();
        //题目图片处理
        String imageUrl = object.pic;
        SimpleDraweeView imageTopic = (SimpleDraweeView) mHolder.getViewById(R.id.id_tv_tp_question_original_pic);
        MockVideoView videoView = (MockVideoView) mHolder.getViewById(R.id.video_view);
        // An empty or null picture URL hides the picture view.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageTopic.setVisibility(View.VISIBLE);
            // The white background is set only when a picture exists.
            mHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ssound_white));
            ImageLoaderUtils.loadImage(imageTopic, imageUrl);
            // Available width in pixels: the display width minus 40dp.
            int containerWidth = DeviceUtil.getDisplayWidth(mContext) - DensityUtils.dpToPx(mContext, 40f);
            TPViewController.setControllerListener(imageTopic, imageUrl, containerWidth);
            imageTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    // The preview receives a one-element list holding this picture.
                    imageUrls.add(imageUrl);
                    CoreRouter.getInstance().jumpToPreview(imageUrls);
                }
            });
        } else {
            imageTopic.setVisibility(View.GONE);
        }

        //题目显示
        final String qName = object.qName;
        // Underline markers are converted before HTML parsing.
        mHolder.setText(R.id.id_tv_tp_question_original, Html.fromHtml(QuestionUIUtils.replaceUnderLine(qName)));
        // isReading selects the reading colour instead of the default.
        mHolder.setTextColor(R.id.id_tv_tp_question_original, ContextCompat.getColor(mContext,
                object.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));
        FontHelper.applyDefaultFont((TextView) mHolder.getViewById(R.id.id_tv_tp_question_original));

        //播放音频问题的点击播放事件  开始
        MockVoiceView mockVoiceView = (MockVoiceView) mHolder.getViewById(R.id.mockVoiceView);
        final TPCorePresenter presenter = object.presenter;
        final String audioUrl = object.audioUrl;
        final String videoUrl = object.videoUrl;
        // Audio wins over video: for example isAuto false, an audio URL and a video URL gives a
        // voice button and a hidden video.
        if (object.isAuto || TextUtils.isEmpty(audioUrl)) {
            mockVoiceView.setVisibility(View.GONE);
            // The video is hidden first and shown again only when a URL exists, so a recycled row
            // never keeps an old visible player.
            videoView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(videoUrl)) {
                videoView.setVisibility(View.VISIBLE);
                // A single source whose clarity label is one space carries the URL.
                DefinitionEntity videoDefaultSource = new DefinitionEntity();
                videoDefaultSource.clarity = " ";
                videoDefaultSource.clarityUrl = videoUrl;
                // Set up with position 0, an empty title and no extra argument.
                videoView.setUp(videoDefaultSource, 0, "", null);
                videoView.setOnCompletionListener(() -> {
                    // Completions for a hidden player are ignored.
                    if (!videoView.isVisible()) {
                        return;
                    }
                    MockVideoView.cancelFullScress();
                    // Full screen is cancelled before the presenter's video latch is released.
                    presenter.releaseVideoLatch();
                });
            }
        } else {
            // The video stays hidden on the audio path even if a video URL is set.
            videoView.setVisibility(View.GONE);
            mockVoiceView.setVisibility(View.VISIBLE);
            mockVoiceView.setOnClickListener(v -> {
                //播放音频问题
                if (presenter.isPlaying()) {//正在播放了
                    // A tap during presenter playback is ignored, so clips never overlap.
                    return;
                }
                // Clicks are disabled until the completion or error callback re-enables them.
                mockVoiceView.setClickable(false);
                //设置动画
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
