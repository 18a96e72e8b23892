/*
 * Binds the explanation row that follows a fill-in question. The row shows three things: the
 * student's answers, one per blank, joined by commas and each coloured by whether it was correct;
 * the comma-joined correct-answer string; and the explanation text. It reads an
 * XSAnswerDetailsCompleteExplainedEntity whose answer list is the same list the question row uses.
 */
package com.galnerex.interactive.ui.adapter.answer.details.complete;

import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class XSAnswerDetailsCompleteExplainedDelegate implements ItemViewDelegate<XSAnswerDetailsCompleteExplainedEntity> {


    @Override
    public int getItemType(List items, int position) {
        // The layout resource id is returned as the item type for every item and position.
        return R.layout.ssound_item_layout_question_explained;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailsCompleteExplainedEntity
                                                     data,
                                  BaseRecyclerAdapter
                                                                  .RecyclerViewHolder
                                                                  holder,
                                  int position) {
        TextView explained = holder.getViewById(R.id.id_item_answer_detail_explained);
        TextView correct = holder.getViewById(R.id.id_item_answer_detail_correct_answer);
        TextView myAnswer = holder.getViewById(R.id.id_item_answer_detail_my_answer);
        String empty = ViewUtil.getString(R.string.ssound_txt_interactive_answer_detail_empty);

        FontHelper.applyDefaultFont(explained);
        FontHelper.applyDefaultFont(correct);
        FontHelper.applyDefaultFont(myAnswer);

        String alreadyStr = ViewUtil.getString(R.string.ssound_txt_interactive_not_fill);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClasses
                = data.answerDetail;
        // With a null answer list the builder stays empty, so the my-answer view is cleared and
        // gets no prefix text.
        if (answerClasses != null) {
            // size is the last index, so every answer except the last gets a trailing comma. For
            // example, "a", "" and "c" become "a," then the not-filled text plus "," then "c",
            // each in its own colour.
            int size = answerClasses.size() - 1;
            stringBuilder.append(ViewUtil.getString(R.string.ssound_txt_interactive_answer_explained_1));
            for (int i = 0; i < answerClasses.size(); i++) {
                XSAnswerDetailsClozeQuestionEntity.AnswerClass answerClass = answerClasses.get
                        (i);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ViewUtil.getColor
                        (answerClass.isCorrect() ? R.color
                                .ssound_color_answer_detail_correct : R.color
                                .ssound_color_answer_detail_not_correct));
                int index = 0;
                // The builder length before this answer is appended is the span start on older
                // APIs. The span then covers [length, length + index), which is exactly the text
                // just appended.
                int length = stringBuilder.length();
                String myAnswerStr = answerClass.myAnswer;
                // A blank answer shows the not-filled string, so the coloured span is never empty.
                if (TextUtils.isEmpty(myAnswerStr)) {
                    myAnswerStr = alreadyStr;
                }
                String str = myAnswerStr + (i < size ? "," : "");
                index = str.length();
                // From Lollipop on, append(text, span, flags) attaches the span in one call.
                // Earlier versions append the text and then call setSpan on the same range.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    stringBuilder.append(str, colorSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    stringBuilder.append(str);
                    stringBuilder.setSpan(colorSpan, length, index + length, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        }
        myAnswer.setText(stringBuilder);
        correct.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_correct,
                data.correctAnswers));

        String explainedStr = data.explained;
        // An empty explanation falls back to the placeholder string before it is formatted into
        // the label.
        if (TextUtils.isEmpty(explainedStr)) {
            explainedStr = empty;
        }
        explained.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_detail_explained,
                explainedStr));

    }
}
