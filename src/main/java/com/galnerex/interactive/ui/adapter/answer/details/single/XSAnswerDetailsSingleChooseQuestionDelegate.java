/*
 * Binds the question row of a single-choice detail by turning its options into QuestionItemEntity
 * items for QuestionChooseView. Besides its own id, flag, title and picture, each item carries the
 * id of the correct option and the learner's result, so the view can mark every option without
 * further lookups. The question group gets an extra title from the first attribute when that title
 * is not empty.
 */
package com.galnerex.interactive.ui.adapter.answer.details.single;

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

public class XSAnswerDetailsSingleChooseQuestionDelegate
    implements ItemViewDelegate<XSAnswerDetailsSingleChooseQuestionEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_question_choose;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailsSingleChooseQuestionEntity entity,
        BaseRecyclerAdapter.RecyclerViewHolder viewHolder, int position) {
        QuestionChooseView detailView = (QuestionChooseView) viewHolder.getViewById(R.id.id_item_answer_detail_question);
        XSAnswerDetailEntity detailEntity = entity.answerDetailEntity;

        List<QuestionItemEntity> optionsList = new ArrayList<>();
        List<XSAnswerDetailEntity.AnswerBean> answer = detailEntity.getAnswer();
        XSAnswerDetailEntity.MyAnswerBean myAnswer = detailEntity.getMy_answer();

        // Only the first option marked "1" counts. If none is marked, the empty id is passed to
        // every item.
        String correctAnswerId = "";
        for (XSAnswerDetailEntity.AnswerBean bean : answer) {
            if (TextUtils.equals(bean.getIs_ok(), "1")) {
                correctAnswerId = bean.getId();
                break;
            }
        }

        for (XSAnswerDetailEntity.AnswerBean bean : answer) {
            String flag = bean.getFlag();
            optionsList.add(QuestionItemEntity.create(bean.getId(),
                flag, bean.getTitle(), bean.getPic(), correctAnswerId,
                myAnswer.getResult()));
        }

        final List<XSAnswerDetailEntity.AttributeBean> attributes = detailEntity.getAttribute();
        QuestionGroup group;
        // Only the first attribute is read. An empty title there is treated the same as having no
        // attributes, so the three-argument form of QuestionGroup.create is used in both cases.
        if (attributes == null || attributes.size() == 0) {
            group = QuestionGroup.create(detailEntity.getQname(), detailEntity.getPic(),
                    optionsList);
        } else {
            String title = attributes.get(0).getTitle();
            if (TextUtils.isEmpty(title)) {
                group = QuestionGroup.create(detailEntity.getQname(), detailEntity.getPic(),
                        optionsList);
            } else {
                group = QuestionGroup.create(title, detailEntity.getQname(), detailEntity.getPic(),
                        optionsList);
            }
        }
        detailView.setQuestion(group);
    }
}
