/*
 * Binds a XSFinishSentenceItemEntity as a choice question built from its option list, with a
 * heading taken from the wrapped question entity. Single-choice questions get an empty heading and
 * no picture. A tap stores the new answer on both the row entity and the wrapped question. The
 * selection therefore survives a rebind, and also a rebuild of the row, since
 * XSFinishSentenceItemEntity.create copies the question's customAnswer.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import android.text.TextUtils;

import com.example.ui.widget.question.QuestionChooseView;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.QuestionGroup;
import unnamed.QuestionItemEntity;

public class XSFinishSentenceItemDelegate implements ItemViewDelegate<XSFinishSentenceItemEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_choose_answer_options;
    }

    @Override
    public void handlerWayForItem(XSFinishSentenceItemEntity item, BaseRecyclerAdapter.RecyclerViewHolder viewHolder,
                                  int position) {
        QuestionChooseView mQuestion = (QuestionChooseView) viewHolder.getViewById(R.id
                .id_interactive_choose_answer_qc);
        ArrayList<QuestionItemEntity> items = new ArrayList<>();
        List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answerList = item
                .itemChooseAnswer;
        // With no option list, the row is still bound, with no options.
        if (answerList == null) {
            answerList = new ArrayList<>();
        }
        for (XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean : answerList) {
            QuestionItemEntity itemEntity = new QuestionItemEntity();
            itemEntity.label = answerBean.getFlag();
            itemEntity.content = answerBean.getTitle();
            itemEntity.imageUrl = answerBean.getPic();
            itemEntity.index = answerBean.getId();
            // An option is selected when its id equals the stored answer's id. Before any tap,
            // this is the answer copied from the question when the row was created.
            XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = item
                    .customAnswer;
            itemEntity.selected = customAnswer != null && TextUtils.equals(customAnswer
                    .getId(), itemEntity.index);
            items.add(itemEntity);
        }
        //标题处理
        String flag =  item.itemTitleQuestion.getFlag();
        String qName =  item.itemTitleQuestion.getQname();
        String qPic = item.itemTitleQuestion.getPic();

        // TextUtils.isEmpty also catches null, so a missing name joins as an empty string.
        if (TextUtils.isEmpty(qName)) {
            qName = "";
        }
        //单选隐藏标题
        if(QuestionType.isSingleChoice(XSNumberFormatUtils.stringFormatInt(item.itemTitleQuestion.getCategory()))){
            qName = "";
            flag = "";
            qPic = "";
        }
        // This runs after the single-choice reset, so a cleared flag stays empty. A null flag
        // becomes "" so it is not joined in as "null".
        if (flag == null) {
            flag = "";
        }
        // A flag of "B" with the name "Look at __" gives the heading "B.Look at __" before
        // underline replacement. A flag already ending in a dot is kept as it is.
        if (!TextUtils.isEmpty(flag) && !flag.endsWith(".")) {
            flag = flag + ".";
        }
        QuestionGroup questionGroup = QuestionGroup.create(QuestionUIUtils.replaceUnderLine((flag + qName)),qPic, items);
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
                // An empty or null option name is stored as a single space.
                if(TextUtils.isEmpty(name)){
                    name = " ";
                }
                itemEntity.setTitle(name);
                itemEntity.setFlag(chooseNum);
                itemEntity.setFinish(true);
                itemEntity.setQ_id(item.itemTitleQuestion.getId());
                // Both writes are needed. The row entity drives this view's selected state, and
                // the question entity keeps the answer for rows built from it later.
                item.customAnswer = itemEntity;
                item.itemTitleQuestion.customAnswer = itemEntity;
            }
        });
    }

}
