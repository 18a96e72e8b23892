/*
 * Binds a ChildrenBean as a choice question. Each of its answers becomes one option, its flag and
 * name become the heading, and a tap is written back as the bean's custom answer. Because that
 * answer is kept on the bean, a later bind reads it and marks the same option selected again.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import android.text.TextUtils;

import com.example.ui.widget.question.QuestionChooseView;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.QuestionGroup;
import unnamed.QuestionItemEntity;

public class XSFinishSentenceChildrenDelegate implements ItemViewDelegate<XSFinishSentenceEntity.ChildrenBean> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_choose_answer_options;
    }

    @Override
    public void handlerWayForItem(XSFinishSentenceEntity.ChildrenBean item, BaseRecyclerAdapter.RecyclerViewHolder
            viewHolder, int position) {
        QuestionChooseView mQuestion = (QuestionChooseView) viewHolder.getViewById(R.id
                .id_interactive_choose_answer_qc);

        // An option is marked selected when its id equals the stored custom answer's id. With no
        // stored answer, no option is selected.
        ArrayList<QuestionItemEntity> items = new ArrayList<>();
        List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answerList = item.getAnswer();
        for (XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean : answerList) {
            QuestionItemEntity itemEntity = new QuestionItemEntity();
            itemEntity.label = answerBean.getFlag();
            itemEntity.content = answerBean.getTitle();
            itemEntity.imageUrl = answerBean.getPic();
            itemEntity.index = answerBean.getId();
            XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = item
                    .getCustomAnswer();
            itemEntity.selected = customAnswer != null && TextUtils.equals(customAnswer
                    .getId(), itemEntity.index);
            items.add(itemEntity);
        }
        //标题处理
        String flag = item.getFlag() == null ? "" : item.getFlag();
        // A dot is added only when it is missing. Flag "3" gives "3.", flag "3." stays as it is,
        // and an empty flag adds nothing, so the heading is just the name.
        if (!TextUtils.isEmpty(flag) && !flag.endsWith(".")) {
            flag = flag + ".";
        }
        // A null flag or name becomes "" so it is not joined in as the text "null".
        String qName = item.getQname() == null ? "" : item.getQname();
        // Underline replacement runs on the joined text, for example "3." followed by the name.
        QuestionGroup questionGroup = QuestionGroup.create(QuestionUIUtils
                        .replaceUnderLine((flag + qName))
                , items);
        mQuestion.setAnswer(false);
        mQuestion.setQuestion(questionGroup);
        mQuestion.setItemListener(new QuestionChooseView.ItemListener() {
            @Override
            public void onQuestionSelect(String selectedNum, String chooseNum, String name) {
                //处理被选框被点击的情况
                item.isFinish = true;
                XSFinishSentenceEntity.ChildrenBean.AnswerBean itemEntity = new
                        XSFinishSentenceEntity.ChildrenBean.AnswerBean();
                itemEntity.setId(selectedNum);
                itemEntity.setTitle(name);
                itemEntity.setFlag(chooseNum);
                itemEntity.setFinish(true);
                itemEntity.setQ_id(item.getId());
                item.setCustomAnswer(itemEntity);
            }
        });
    }
}
