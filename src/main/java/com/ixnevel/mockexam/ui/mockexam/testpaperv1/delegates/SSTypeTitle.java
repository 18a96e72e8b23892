/*
 * Binds a section title row: the flag and title joined by a space and rendered as HTML, and an
 * optional picture. The picture is loaded to fit the screen width and opens a preview when tapped.
 * The text colour depends on whether the section is being read.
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
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.DeviceUtil;
import unnamed.DensityUtils;
import unnamed.FontHelper;

public class SSTypeTitle implements ItemViewDelegate<SSTypeTitleEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_view_test_pager_v1_title;
    }

    @Override
    public void handlerWayForItem(SSTypeTitleEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        // For example, flag "A" and title "Listening" render as "A Listening".
        holder.setText(R.id.id_tp_paper_title, Html.fromHtml(QuestionUIUtils.replaceUnderLine(data.flag + " " + data.title)));
        FontHelper.applyDefaultFont((TextView) holder.getViewById(R.id.id_tp_paper_title));
        Context context = holder.itemView.getContext();
        String imageUrl = data.pic;
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getViewById(R.id.id_tp_paper_title_pic_content);
        if (!TextUtils.isEmpty(imageUrl)) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            // A non-empty picture URL shows the image view on a white row background.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.ssound_white));
            ImageLoaderUtils.loadImage(simpleDraweeView, imageUrl);
            // The target width is the display width minus 40dp; at density 3 on a 1080px screen
            // that is 960px.
            TPViewController.setControllerListener(simpleDraweeView, imageUrl
                    , DeviceUtil.getDisplayWidth(context) - DensityUtils.dp2px(context, 40));
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview gets a single-item list with only this picture.
                    ArrayList<String> images = new ArrayList<>();
                    images.add(imageUrl);
                    CoreRouter.getInstance().jumpToPreview(images);
                }
            });
        } else {
            simpleDraweeView.setVisibility(View.GONE);
        }
        // The reading state selects the reading colour; any other state selects the default
        // colour.
        holder.setTextColor(R.id.id_tp_paper_title, ContextCompat.getColor(holder.getItemView().getContext(), data.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));
    }
}
