/*
 * Binds a cloze explanation row showing the user's answer colored by correctness, the correct
 * answer and the explanation. An empty answer or an empty explanation is replaced by a shared
 * empty-placeholder string.
 */
package com.galnerex.interactive.ui.adapter.answer.details.cloze;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class XSAnswerDetailsClozeExplainedDelegate
        implements ItemViewDelegate<XSAnswerDetailsClozeExplainedEntity> {


    @Override
    public int getItemType(List items, int position) {
        // The layout resource id doubles as the view type, so every explanation row shares one
        // view type whatever its position.
        return R.layout.ssound_item_layout_question_explained;
    }

    @Override
    public void handlerWayForItem(
            XSAnswerDetailsClozeExplainedEntity item,
            BaseRecyclerAdapter.RecyclerViewHolder viewHolder,
            int position) {
        TextView explained = (TextView) viewHolder.getViewById(R.id.id_item_answer_detail_explained);
        TextView myAnswerTxt = (TextView) viewHolder.getViewById(R.id.id_item_answer_detail_correct_answer);
        // answerTxt is bound to the my-answer view and myAnswerTxt to the correct-answer view, and
        // the code below writes to them in that way.
        TextView answerTxt = (TextView) viewHolder.getViewById(R.id.id_item_answer_detail_my_answer);

        FontHelper.applyDefaultFont(explained);
        FontHelper.applyDefaultFont(myAnswerTxt);
        FontHelper.applyDefaultFont(answerTxt);

        String myAnswer = item.myAnswer;
        String emptyDefault = ViewUtil.getString(R.string.ssound_txt_interactive_answer_detail_empty);
        // An empty answer is swapped for the placeholder before formatting, so the colored span
        // still covers visible text.
        if (TextUtils.isEmpty(myAnswer)) {
            myAnswer = emptyDefault;
        }
        String myTempAnswerTxt = ViewUtil.getString(R.string.ssound_txt_interactive_answer_explained, myAnswer);

        // The span bounds come from finding the answer inside the formatted string; were it
        // "Answer: B", start would be 8 and end 9.
        int start = myTempAnswerTxt.indexOf(myAnswer);
        int end = start + myAnswer.length();
        boolean isCorrect = item.isCorrect();

        int color;
        // isCorrect compares the entity's raw fields, not the placeholder, so an unanswered blank
        // is colored as not correct unless the correct answer is empty too.
        if (isCorrect) {
            color = ViewUtil.getColor(R.color.ssound_color_answer_detail_correct);
        } else {
            color = ViewUtil.getColor(R.color.ssound_color_answer_detail_not_correct);
        }

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        SpannableStringBuilder themSpannable = new SpannableStringBuilder(myTempAnswerTxt);
        themSpannable.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        answerTxt.setText(themSpannable);

        myAnswerTxt.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_correct, item.correctAnswer));

        String tempAnswer = item.explained;
        // emptyDefault is reused as the explanation text and keeps the placeholder only when
        // explained is empty.
        emptyDefault = TextUtils.isEmpty(tempAnswer) ? emptyDefault : tempAnswer;
        explained.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_detail_explained, emptyDefault));
    }
}
