/*
 * Binds the explanation row. Three text views show the user's answer, the correct answer and the
 * explanation, each filled through a format string resource. Only the user's answer inside its
 * sentence is colored, green or red by isCorrect. An empty answer or explanation falls back to a
 * shared empty text.
 */
package com.galnerex.interactive.ui.adapter.answer.details.read;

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

/**
 * Description :  答题详情-解析
 */

public class XSAnswerDetailsReadingExplainedDelegate implements ItemViewDelegate<XSAnswerDetailsReadingExplainedEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_question_explained;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailsReadingExplainedEntity o, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {

        TextView explainedTextView = holder.getViewById(R.id.id_item_answer_detail_explained);
        TextView correctTextView = holder.getViewById(R.id.id_item_answer_detail_correct_answer);
        TextView myTextView = holder.getViewById(R.id.id_item_answer_detail_my_answer);

        // The default font is applied on every bind, covering whatever the recycled views held
        // before.
        FontHelper.applyDefaultFont(explainedTextView);
        FontHelper.applyDefaultFont(correctTextView);
        FontHelper.applyDefaultFont(myTextView);

        String empty = ViewUtil.getString(R.string.ssound_txt_interactive_answer_detail_empty);

        String myAnswer = o.myAnswer;
        // An empty answer is replaced before formatting, so the colored span then covers the
        // placeholder text.
        if (TextUtils.isEmpty(o.myAnswer))
            myAnswer = empty;

        String textFormat = ViewUtil.getString(R.string.ssound_txt_interactive_answer_explained, myAnswer);
        // The span starts at the first occurrence of the answer in the formatted text and runs for
        // its length. If the formatted text were "Mine: C", start would be 6 and end 7.
        int start = textFormat.indexOf(myAnswer);
        int end = start + myAnswer.length();
        int color;
        // isCorrect compares the stored flags, not the placeholder substituted above.
        if (o.isCorrect()) {
            color = R.color.ssound_color_answer_detail_correct;
        } else {
            color = R.color.ssound_color_answer_detail_not_correct;
        }


        SpannableStringBuilder spannableString = new SpannableStringBuilder(textFormat);
        // The color resource id chosen above is turned into a color value through
        // ViewUtil.getColor before the span is built.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ViewUtil.getColor(color));
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        myTextView.setText(spannableString);
        // The correct answer is formatted as is, with no empty fallback, unlike the other two
        // fields.
        correctTextView.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_correct, o.correctAnswer));

        String explained = o.explained;
        if (TextUtils.isEmpty(o.explained))
            explained = empty;

        explainedTextView.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_detail_explained, explained));

    }


}
