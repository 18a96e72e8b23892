/*
 * Binds the fill-in question row. The question text is normalised by QuestionUIUtils, and its
 * blank markers are swapped for a flag so the student's answers can be drawn into the blanks. If
 * the record has a title picture, it is shown, and tapping it opens a preview.
 */
package com.galnerex.interactive.ui.adapter.answer.details.complete;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader;
import unnamed.ItemViewDelegate;

public class XSAnswerDetailsCompleteQuestionDelegate implements ItemViewDelegate<XSAnswerDetailsCompleteQuestionEntity> {

    String reg = "#[0-9]+#";
    private String replacement = "=123=wtf=321";

    @Override
    public int getItemType(List items, int position) {

        return R.layout.ssound_item_layout_answer_detail_fill_question;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailsCompleteQuestionEntity
                                                     data,
                                  BaseRecyclerAdapter
                                                                  .RecyclerViewHolder
                                                                  holder,
                                  int position) {
        TextView complete = holder.getViewById(R.id.id_interactive_answer_detail_fill_original);
        String replace = QuestionUIUtils.replaceUnderLine(data.qName);
        // Empty question text clears the view. The picture below is still handled.
        if (TextUtils.isEmpty(replace)) {
            complete.setText("");
        } else {
            // A trailing space is appended, then every match of QuestionUIUtils.reg is replaced by
            // its flag before rendering.
            replace = replace + " ";
            replace = replace.replaceAll(QuestionUIUtils.reg, QuestionUIUtils.replacementFlag);
            ArrayList<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClasses = data
                    .answerClasses;
            // When the answer list is null, this method does not set the text of the view at all.
            if (answerClasses!=null) {
                // showPlanA is tried first. If it throws any exception, showPlanB renders the same
                // inputs, and the formatted answers are computed again.
                try {
                    QuestionUIUtils.showPlanA(QuestionUIUtils.format(answerClasses), complete, replace);
                } catch (Exception e) {
                    QuestionUIUtils.showPlanB(QuestionUIUtils.format(answerClasses), complete,replace);
                }
            }
        }
        // answerDetailEntity must be non-null; instanceList always sets it. pic is final so the
        // click lambda can capture it.
        final String pic = data.answerDetailEntity.getPic();
        SimpleDraweeView draweeView = holder.getViewById(R.id.id_title_pic);
        if (!TextUtils.isEmpty(pic)) {
            draweeView.setVisibility(View.VISIBLE);
            // A tap opens the preview with a one-element list that holds this picture.
            draweeView.setOnClickListener(v -> {
                ArrayList<String> pics = new ArrayList<>();
                pics.add(pic);
                CoreRouter.getInstance().jumpToPreview(pics);
            });
            ImageLoader.getInstance().loadImage(pic,draweeView);
        } else {
            // The view is hidden when there is no picture, so a reused holder does not keep an old
            // image visible.
            draweeView.setVisibility(View.GONE);
        }
    }

}
