/*
 * Binds one paragraph row of a test paper: HTML-formatted text, an optional picture that opens a
 * full preview when tapped, and an optional muted video. Each bind sets the visibility of both the
 * picture view and the video view, so a recycled row shows only what its current entity has. The
 * text colour follows isReading. When the video finishes, the presenter's video latch is released.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;
import com.ixnevel.mockexam.widget.MockVideoView;
import com.galnerex.mrouter.CoreRouter;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.DeviceUtil;
import unnamed.DensityUtils;
import unnamed.FontHelper;
import unnamed.ViewUtil;

/**
 * 小题段落
 *
 */
public class SSTypeQuestionParagraph implements ItemViewDelegate<SSTypeQuestionParagraphEntity> {
    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_view_test_pager_v1_question_paragraph;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionParagraphEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        holder.setText(R.id.id_tv_tp_question_paragraph, Html.fromHtml(QuestionUIUtils.replaceUnderLine(data.title)));
        if (TextUtils.equals(data.sTitleType, "3")) {
            // && binds tighter than ||, so the arrow shows when answerMark is 1, or when it is 0
            // and the answer process is shown.
            boolean showAnswer = data.answerMark == 1 || data.answerMark == 0 && data.showAnswerProcess;
            TextView view = holder.getViewById(R.id.id_tv_tp_question_paragraph);
            if (showAnswer) {
                Drawable drawable = ViewUtil.getDrawable(R.drawable.ssound_playing_arrow);
                // Bounds are required for setCompoundDrawables to draw, so they take the
                // drawable's own minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                view.setCompoundDrawables(drawable, null, null, null);
            } else {
                view.setCompoundDrawables(null, null, null, null);
            }
        }
        FontHelper.applyDefaultFont((TextView) holder.getViewById(R.id.id_tv_tp_question_paragraph));
        Context context = holder.itemView.getContext();
        String imageUrl = data.pic;
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getViewById(R.id.id_tv_tp_question_paragraph_pic);
        MockVideoView videoView = holder.getViewById(R.id.video_view);
        // A non-empty picture URL shows the image view and gives the row a white background.
        if (!TextUtils.isEmpty(imageUrl)) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.ssound_white));
            ImageLoaderUtils.loadImage(simpleDraweeView, imageUrl);
            // The target width is the display width minus 40dp; on a 1080px screen at density 3
            // that is 1080 - 120 = 960px.
            TPViewController.setControllerListener(simpleDraweeView, imageUrl
                    , DeviceUtil.getDisplayWidth(context) - DensityUtils.dp2px(context, 40));
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview gets a one-item list that holds just this picture.
                    ArrayList<String> images = new ArrayList<>();
                    images.add(imageUrl);
                    CoreRouter.getInstance().jumpToPreview(images);
                }
            });
        } else {
            simpleDraweeView.setVisibility(View.GONE);
        }
        holder.setTextColor(R.id.id_tv_tp_question_paragraph, ContextCompat.getColor(holder.getItemView().getContext(), data.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));

        String videoUrl = data.videoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            DefinitionEntity entity = new DefinitionEntity();
            entity.clarity = " ";
            entity.clarityUrl = videoUrl;
            videoView.setUp(entity, 0, "", null);
            // The callback captures this bind's entity. It is ignored while the video view is
            // hidden; otherwise it leaves full screen and releases the presenter's latch.
            videoView.setOnCompletionListener(() -> {
                if (!videoView.isVisible()) return;
                MockVideoView.cancelFullScress();
                data.presenter.releaseVideoLatch();
            });
            videoView.setOnPreparedListener(() -> {
                // Zero volume on both channels keeps the video muted.
                MediaManager.instance().mediaPlayer.setVolume(0, 0);
            });

        }
    }
}
