/*
 * Renders a SSTypeDryTipsEntity as a title, an optional picture and an optional video. The title
 * is flag followed by title, with underline markers converted before HTML parsing and coloured by
 * isReading. The picture is fitted to the screen width less 40dp and opens a preview on tap. When
 * the video finishes while visible, full screen is cancelled and the presenter's video latch is
 * released.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.DeviceUtil;
import unnamed.DensityUtils;
import unnamed.FontHelper;

/**
 * 干货题目
 */
public class SSTypeDryTips implements ItemViewDelegate<SSTypeDryTipsEntity> {

    @Override
    public int getItemType(List mTList, int position) {
        return R.layout.ssound_view_test_pager_v1_title_dry_tips;
    }

    @Override
    public void handlerWayForItem(SSTypeDryTipsEntity object, BaseRecyclerAdapter.RecyclerViewHolder mHolder, int index) {
        String flag = object.flag;
        String title = object.title;
        // Java concatenation turns a null part into the text "null", so the title is hidden only
        // when both parts are empty or blank strings.
        String sTotalTitle = flag + title;
        TextView mTvTitle = (TextView) mHolder.getViewById(R.id.id_tv_tp_paper_content);
        // Blank titles are hidden as well as empty ones, for example flag "" and title "  " gives
        // a trimmed empty string and a GONE view.
        if (!TextUtils.isEmpty(sTotalTitle) && !TextUtils.isEmpty(sTotalTitle.trim())) {
            mTvTitle.setVisibility(View.VISIBLE);
            // Underline markers are replaced first, then the result is parsed as HTML.
            mTvTitle.setText(Html.fromHtml(QuestionUIUtils.replaceUnderLine(sTotalTitle)));
            // isReading switches between the reading colour and the default colour.
            mHolder.setTextColor(R.id.id_tv_tp_paper_content, ContextCompat.getColor(mHolder.getItemView().getContext(), object.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));
            FontHelper.applyDefaultFont((TextView) mHolder.getViewById(R.id.id_tv_tp_paper_content));
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        Context mContext = mHolder.itemView.getContext();

        String imageUrl = object.imageUrl;
        SimpleDraweeView mImageContent = (SimpleDraweeView) mHolder.getViewById(R.id.id_tv_tp_paper_pic_content);
        if (!TextUtils.isEmpty(imageUrl)) {
            mImageContent.setVisibility(View.VISIBLE);
            // The white row background is applied only when a picture is present.
            mHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ssound_white));
            ImageLoaderUtils.loadImage(mImageContent, imageUrl);
            // The controller listener is given the available width, which is the display width
            // minus 40dp in pixels.
            TPViewController.setControllerListener(mImageContent, imageUrl, DeviceUtil.getDisplayWidth(mContext) - DensityUtils.dpToPx(mContext, 40f));
            mImageContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(imageUrl);
                    CoreRouter.getInstance().jumpToPreview(imageUrls);
                }
            });
        } else {
            mImageContent.setVisibility(View.GONE);
        }
        MockVideoView videoView = (MockVideoView) mHolder.getViewById(R.id.video_view);
        final String videoUrl = object.videoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            // The video gets a single source entry whose clarity label is one space, with the URL
            // attached.
            DefinitionEntity videoDefaultSource = new DefinitionEntity();
            videoDefaultSource.clarity = " ";
            videoDefaultSource.clarityUrl = videoUrl;
            // Set up with position 0, an empty title and no extra argument.
            videoView.setUp(videoDefaultSource, 0, "", null);
            videoView.setOnCompletionListener(() -> {
                // Completions that arrive while the view is not visible are ignored, so the latch
                // is not released for off-screen rows.
                if (!videoView.isVisible()) {
                    return;
                }
                // Full screen is left first, then the presenter's video latch is released.
                MockVideoView.cancelFullScress();
                object.presenter.releaseVideoLatch();
            });
        }
    }
}
