/*
 * Binds the reading passage row. The detail's qname is parsed as HTML into a text view, falling
 * back to a string resource when empty. The optional title picture is shown and loaded, and
 * tapping it opens a preview. Without a picture the view is hidden.
 */
package com.galnerex.interactive.ui.adapter.answer.details.read;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * Description :  答题详情-原文
 */

public class XSAnswerDetailReadingOriginalDelegate implements ItemViewDelegate<XSAnswerDetailReadingOriginalEntity> {


    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_answer_detail_reading_original;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailReadingOriginalEntity o, BaseRecyclerAdapter.RecyclerViewHolder viewHolder, int position) {

        TextView originalTextView = viewHolder.getViewById(R.id.id_interactive_answer_detail_original);

        String qname = o.answerDetailEntity.getQname();
        // Html.fromHtml renders tags in qname as formatting rather than literal text. The empty
        // fallback only applies if a row is built without the qname check in
        // XSAnswerDetailReadingOriginalEntity.instance.
        Spanned spanned = Html.fromHtml(TextUtils.isEmpty(qname) ? ViewUtil.getString(R.string.ssound_txt_interactive_answer_detail_empty) : qname);
        originalTextView.setText(spanned);


        // Declared final so the click listener below can capture it.
        final String pic = o.answerDetailEntity.getPic();

        SimpleDraweeView picIV = viewHolder.getViewById(R.id.id_title_pic);
        // Visibility is set in both branches because recycled holders would otherwise keep the
        // previous row's picture state.
        if (TextUtils.isEmpty(pic)) {
            picIV.setVisibility(View.GONE);
        } else {
            picIV.setVisibility(View.VISIBLE);
            picIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview receives a one-element list holding only this picture.
                    ArrayList<String> urlList = new ArrayList<>();
                    urlList.add(pic);
                    CoreRouter.getInstance().jumpToPreview(urlList);
                }
            });

            ImageLoader.getInstance().loadImage(pic, picIV);
        }


    }

}
