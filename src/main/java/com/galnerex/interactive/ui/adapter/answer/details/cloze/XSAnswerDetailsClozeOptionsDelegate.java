/*
 * Binds a cloze blank's option row. Each answer choice of the child record becomes a
 * QuestionItemEntity, and the items are handed to a QuestionChooseView as one QuestionGroup. Every
 * item carries the blank's correct option id and the user's chosen id, so marking the correct and
 * chosen options is left to the view.
 */
package com.galnerex.interactive.ui.adapter.answer.details.cloze;

import android.text.TextUtils;

import com.example.ui.widget.question.QuestionChooseView;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity.Children;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.QuestionGroup;
import unnamed.QuestionItemEntity;

/**
 * @des 选择题
 */
public class XSAnswerDetailsClozeOptionsDelegate
        implements ItemViewDelegate<XSAnswerDetailsClozeOptionsEntity> {


    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_answer_detail_reading_options;
    }

    @Override
    public void handlerWayForItem(
            XSAnswerDetailsClozeOptionsEntity entity,
            BaseRecyclerAdapter.RecyclerViewHolder viewHolder,
            int position) {
        QuestionChooseView chooseView =
                (QuestionChooseView) viewHolder.getViewById(R.id.id_interactive_answer_detail_options);
        Children chile = entity.option;
        List<QuestionItemEntity> tempOptionsItems = new ArrayList<>();
        //答案集合
        List<Children.AnswerBean> answers = chile.getAnswer();
        // When there is no my_answer record, an empty string is passed as the chosen id for every
        // item.
        Children.MyAnswerBean myAnswerBean = chile.getMy_answer();
        // correctAnswer holds the correct option's id, as set by
        // XSAnswerDetailsClozeQuestionEntity.instanceList, not its flag or title.
        String correctAnswer = entity.correctAnswer;
        for (Children.AnswerBean bean : answers) {
            String anwserFlag = bean.getFlag();
            // The item keeps the option's flag, title and picture alongside the two ids, so the
            // view can decide what to mark.
            QuestionItemEntity itemTemp = QuestionItemEntity.create(bean.getId(),
                    anwserFlag, bean.getTitle(), bean.getPic(), correctAnswer,
                    myAnswerBean != null ? myAnswerBean.getResult() : "");
            tempOptionsItems.add(itemTemp);
        }
        //序号 Flag
        String dh = chile.getFlag();
        String flagTitles = chile.getQname();
        String tempTitles = TextUtils.isEmpty(flagTitles) ? "" : flagTitles;
        // The group title is the child's flag followed by its qname, or the flag alone when qname
        // is empty.
        dh = dh + tempTitles;
        QuestionGroup questionGroup = QuestionGroup.create(dh, tempOptionsItems);
        chooseView.setQuestion(questionGroup);
    }
}
