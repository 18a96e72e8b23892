/*
 * Binds the explanation row of a single-choice question: the learner's option, coloured by whether
 * it matches the correct one, then the correct option and the written explanation. Both answers
 * arrive ready as option flags from XSAnswerDetailsSingleChooseExplainedEntity. An empty answer or
 * an empty explanation is replaced by the same placeholder string.
 */
package com.galnerex.interactive.ui.adapter.answer.details.single;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class XSAnswerDetailsSingleChooseExplainedDelegate implements ItemViewDelegate<XSAnswerDetailsSingleChooseExplainedEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_question_explained;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailsSingleChooseExplainedEntity entity,
                                  BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView explainedView = (TextView) holder.getViewById(R.id.id_item_answer_detail_explained);
        TextView correctAnswerView = (TextView) holder.getViewById(R.id.id_item_answer_detail_correct_answer);
        TextView myAnswerView = (TextView) holder.getViewById(R.id.id_item_answer_detail_my_answer);
        FontHelper.applyDefaultFont(explainedView);
        FontHelper.applyDefaultFont(correctAnswerView);
        FontHelper.applyDefaultFont(myAnswerView);

        XSAnswerDetailEntity detailEntity = entity.answerDetailEntity;

        String myAnswer = entity.myAnswer;
        String empty = ViewUtil.getString(R.string.ssound_txt_interactive_answer_detail_empty);
        // With an empty answer the placeholder takes its place, so the colour span below covers
        // visible text rather than an empty range.
        if (TextUtils.isEmpty(myAnswer)) {
            myAnswer = empty;
        }

        String myColorAnswer = ViewUtil.getString(R.string.ssound_txt_interactive_answer_explained, myAnswer);
        // The span is placed by searching the formatted text for the answer. For a text such as
        // "Mine: B", indexOf gives 6, size is 1, and the span covers 6 to 7.
        int first = myColorAnswer.indexOf(myAnswer);
        int size = myAnswer.length();
        int last = first + size;

        boolean correct = entity.isCorrect();
        // A correct answer is drawn in the primary colour, and any other answer in the not-correct
        // colour.
        int colorPrimary = correct ? R.color.ssound_colorPrimary
                : R.color.ssound_color_answer_detail_not_correct;
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ViewUtil.getColor(colorPrimary));
        SpannableStringBuilder builder = new SpannableStringBuilder(myColorAnswer);
        builder.setSpan(colorSpan, first, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        myAnswerView.setText(builder);

        String correctAnswer = entity.correctAnswer;
        correctAnswerView.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_correct, correctAnswer));
        String explained = detailEntity.getExplained();
        if (TextUtils.isEmpty(explained)) {
            explained = empty;
        }
        // The explanation goes through Html.fromHtml, so markup in the template or in the
        // explanation is rendered rather than shown as tags.
        String askString = ViewUtil.getString(R.string.ssound_txt_interactive_answer_detail_explained, explained);
        explainedView.setText(Html.fromHtml(askString));
    }
}
