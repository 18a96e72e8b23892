/*
 * Binds a listening question row: an optional embedded choice-question view, then the correct
 * answer and the learner's selected answer. The selected answer is coloured by whether it matches.
 * Visibility, text and colour are all set on each call, so a reused holder carries nothing over
 * from its last item.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.question.QuestionChooseView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookDetailListenEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class WroogBookDetailListenQuestionDelegate implements ItemViewDelegate<WroogBookDetailListenEntity> {

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_wroog_book_detail_listen_question;
    }

    @Override
    public void handlerWayForItem(WroogBookDetailListenEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        QuestionChooseView questionChooseView = (QuestionChooseView) holder.getViewById(R.id.questionChooseView);
        // The choice view is hidden with GONE rather than left as it was. A row bound without a
        // questionEntity then takes no space and cannot keep showing a question from an item that
        // used this holder earlier.
        if (data.questionEntity != null) {
            questionChooseView.setQuestion(data.questionEntity);
            questionChooseView.setVisibility(View.VISIBLE);
        } else {
            questionChooseView.setVisibility(View.GONE);
        }
        TextView tvCorrect = (TextView) holder.getViewById(R.id.tvCorrectAnswer);
        TextView tvMyAnswer = (TextView) holder.getViewById(R.id.tvMyAnswer);
        tvCorrect.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_correct, data.correctAnswer));
        tvMyAnswer.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_explained, data.mySelectAnswer));
        // Matching is plain string equality of correctAnswer and mySelectAnswer. "B" against "B"
        // uses the accent colour; "B" against "C" or against null uses the ff696e colour.
        tvMyAnswer.setTextColor(ViewUtil.getColor(TextUtils.equals(data.correctAnswer, data.mySelectAnswer) ? R.color.ssound_colorAccent : R.color.ssound_color_ff696e));
    }
}
