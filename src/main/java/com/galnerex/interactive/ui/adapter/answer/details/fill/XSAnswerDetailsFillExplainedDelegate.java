/*
 * Binds one explanation row of a fill-in-the-blank answer: a 1-based blank number, the learner's
 * answer coloured by correctness, the correct answer and the explanation text. It reads the
 * AnswerClass and the fields set by XSAnswerDetailsFillExplainedEntity.instance. getItemType ties
 * these rows to the explained layout.
 */
package com.galnerex.interactive.ui.adapter.answer.details.fill;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter.RecyclerViewHolder;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * des:填空解析
 */

public class XSAnswerDetailsFillExplainedDelegate implements
                                                  ItemViewDelegate<XSAnswerDetailsFillExplainedEntity> {

    @Override
    public void handlerWayForItem(final XSAnswerDetailsFillExplainedEntity data, RecyclerViewHolder
            holder, int position) {

        final TextView explainedTv = holder.getViewById(R.id.id_item_answer_detail_explained);
        final TextView correctAnswerTv = holder.getViewById(R.id.id_item_answer_detail_correct_answer);
        final TextView myAnswerTv = holder.getViewById(R.id.id_item_answer_detail_my_answer);
        final TextView numTv = holder.getViewById(R.id.id_item_answer_detail_number);
        FontHelper.applyDefaultFont(explainedTv);
        FontHelper.applyDefaultFont(correctAnswerTv);
        FontHelper.applyDefaultFont(myAnswerTv);

        // index is 0-based from the building loop, so the first blank (index 0) is shown as number
        // 1.
        numTv.setText(ViewUtil.getString(R.string.ssound_txt_interactive_fill_num, data.index + 1));
        String emptyExplanation = ViewUtil.getString(R.string.ssound_txt_interactive_answer_detail_empty);
        String notFilledText = ViewUtil.getString(R.string.ssound_txt_interactive_not_fill);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        XSAnswerDetailsClozeQuestionEntity.AnswerClass answerClass = data.answerClass;
        // With no AnswerClass the builder stays empty, so the my-answer view is set to empty text.
        if (answerClass != null) {
            spannableStringBuilder.append(ViewUtil.getString(R.string.ssound_txt_interactive_answer_explained_1));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ViewUtil.getColor(answerClass
                    .isCorrect() ? R.color.ssound_color_answer_detail_correct : R.color
                    .ssound_color_answer_detail_not_correct));
            // start is read after the prefix has been appended, so the colour span covers only the
            // answer. For example, a 5-character prefix and the answer "cat" give a span from 5 to
            // 8.
            int start = spannableStringBuilder.length();
            String answerName = answerClass.myAnswer;
            // An empty answer is replaced before end is computed, so the span length matches the
            // text that is actually appended.
            if (TextUtils.isEmpty(answerName)) {
                answerName = notFilledText;
            }
            int end = start + answerName.length();
            // The three-argument append exists only from API 21, so older devices append first and
            // then set the same span over start to end.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                spannableStringBuilder.append(answerName, colorSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            } else {
                spannableStringBuilder.append(answerName);
                spannableStringBuilder.setSpan(colorSpan, start, end, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        myAnswerTv.setText(spannableStringBuilder);
        correctAnswerTv.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_correct,
                data.correctAnswer));
        String explained=data.explained;
        // A missing or empty explanation falls back to the generic empty text rather than
        // formatting the string with an empty argument.
        if (TextUtils.isEmpty(data.explained)){
            explained=emptyExplanation;
        }
        explainedTv.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_detail_explained,
                explained));
    }


    @Override
    public int getItemType(List list, int pos) {
        // The same layout id is returned for every list and position.
        return R.layout.ssound_item_layout_question_explained;
    }
}
