/*
 * Binds one multiple-choice question row. Each answer option of the entity becomes a
 * QuestionItemEntity that also carries the correct option's id and the user's answer id. The
 * options are then handed to the choose view as one group, titled by the question's flag and name.
 */
package com.galnerex.interactive.ui.adapter.answer.details.read;

import android.text.TextUtils;

import com.example.ui.widget.question.QuestionChooseView;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.QuestionGroup;
import unnamed.QuestionItemEntity;

/**
 * Description :  答题详情-选择
 */

public class XSAnswerDetailReadingOptionsDelegate implements ItemViewDelegate<XSAnswerDetailReadingOptionsEntity> {


    /**
     * The layout id doubles as the view type and ignores position, so every row bound by this
     * delegate shares one layout.
     */
    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_answer_detail_reading_options;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailReadingOptionsEntity o, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        QuestionChooseView chooseView = holder.getViewById(R.id.id_interactive_answer_detail_options);

        XSAnswerDetailEntity.Children option = o.option;
        List<QuestionItemEntity> questionItemEntityList = new ArrayList<>();

        String correctAnswerId = o.correctAnswerId;

        for (XSAnswerDetailEntity.Children.AnswerBean answerBean : option.getAnswer()) {
            String flag = answerBean.getFlag();
            // Each item gets the same correctAnswerId and myAnswer, so the choose view can mark
            // the right and the chosen option by comparing ids.
            QuestionItemEntity question = QuestionItemEntity.create(answerBean.getId(), flag, answerBean.getTitle(), answerBean.getPic(), correctAnswerId, o.myAnswer);
            questionItemEntityList.add(question);
        }

        // A null flag becomes empty, and a non-empty flag gains a trailing period unless it
        // already ends with one. For example, flag "3" with name "Why?" gives "3.Why?", flag "3."
        // gives the same, and an empty flag leaves the name alone.
        String flag = option.getFlag() == null ? "" : option.getFlag();
        if (!TextUtils.isEmpty(flag) && !flag.endsWith("."))
            flag = flag + ".";

        QuestionGroup questionGroup = QuestionGroup.create(flag + option.getQname(), questionItemEntityList);
        chooseView.setQuestion(questionGroup);
    }
}
