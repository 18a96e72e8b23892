/*
 * Binds a XSFinishSentenceEntity as the question heading. The name is rendered as HTML in the
 * default font after underline replacement, an optional picture opens a preview when tapped, and
 * an optional tip comes from the first attribute. Each view's visibility is set on every branch,
 * so a recycled row never keeps the picture or tip of the previous question.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ImageLoader;
import unnamed.ItemViewDelegate;

public class XSFinishSentenceTitleDelegate implements ItemViewDelegate<XSFinishSentenceEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_choose_answer_text;
    }

    @Override
    public void handlerWayForItem(XSFinishSentenceEntity item, BaseRecyclerAdapter.RecyclerViewHolder viewHolder, int position) {
        TextView title = (TextView) viewHolder.getViewById(R.id.id_interactive_choose_answer_title_tv);
        FontHelper.applyDefaultFont(title);
        title.setText(Html.fromHtml(QuestionUIUtils.replaceUnderLine(item.getQname())));
        // Declared final so the click listener can capture it. The preview opens with a
        // one-element list holding this picture.
        final String pic = item.getPic();
        SimpleDraweeView titlePic = (SimpleDraweeView) viewHolder.getViewById(R.id.id_title_pic);
        if (!TextUtils.isEmpty(pic)) {
            titlePic.setVisibility(View.VISIBLE);
            titlePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> objects = new ArrayList<>();
                    objects.add(pic);
                    CoreRouter.getInstance().jumpToPreview(objects);
                }
            });
            ImageLoader.getInstance().loadImage(pic, titlePic);
        } else {
            titlePic.setVisibility(View.GONE);
        }
        TextView tipTv = (TextView) viewHolder.getViewById(R.id.tipTv);
        List<XSFinishSentenceEntity.AttributeBean> attributeList = item.getAttribute();
        // Only the first attribute is read. A null list, an empty list or a blank title all hide
        // the tip.
        if (attributeList != null && attributeList.size() != 0) {
            XSFinishSentenceEntity.AttributeBean attributeBean = attributeList.get(0);
            String tip = attributeBean.getTitle();
            if (TextUtils.isEmpty(tip)) {
                tipTv.setVisibility(View.GONE);
            } else {
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(tip);
            }
        } else {
            tipTv.setVisibility(View.GONE);
        }
    }

}
