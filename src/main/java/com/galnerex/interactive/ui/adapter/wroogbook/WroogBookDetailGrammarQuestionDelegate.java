/*
 * Binds a grammar wrong-answer row. It writes the question number, the correct answer and the
 * learner's answer into their TextViews, the two answers through formatted string resources, and
 * colours the learner's answer by whether it matches the correct one.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import android.text.TextUtils;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookGrammarAnswerEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class WroogBookDetailGrammarQuestionDelegate implements ItemViewDelegate<WroogBookGrammarAnswerEntity> {

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_wroog_book_detail_grammar_question;
    }

    @Override
    public void handlerWayForItem(WroogBookGrammarAnswerEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView tvIndex = (TextView) holder.getViewById(R.id.tvIndex);
        tvIndex.setText(data.number);
        TextView tvCorrect = (TextView) holder.getViewById(R.id.tvCorrectAnswer);
        TextView tvMyAnswer = (TextView) holder.getViewById(R.id.tvMyAnswer);
        tvCorrect.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_correct, data.correctAnswer));
        tvMyAnswer.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_explained, data.myAnswer));
        // TextUtils.equals compares contents and treats two nulls as equal. For example, "A"
        // against "A" shows the accent colour, while "A" against "B", or a value against null,
        // shows the ff696e colour; the colour is set on every bind, so recycled rows never keep
        // it.
        tvMyAnswer.setTextColor(ViewUtil.getColor(TextUtils.equals(data.correctAnswer, data.myAnswer) ? R.color.ssound_colorAccent : R.color.ssound_color_ff696e));
    }
}
