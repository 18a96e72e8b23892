/*
 * Factories that turn different answer sources into one answer-card group: numText is the
 * one-based group number or empty, and children holds one FlowItemEntity per answerable item with
 * a zero-based index and a finished flag. The factories differ in how they count items and decide
 * isFinish; the position-taking ones give titled rows, while the list-only ones give untitled rows
 * that XSAnswerMenuItemDelegate draws without a number.
 */
package com.galnerex.interactive.ui.adapter.answer.menu;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.adapter.open.question.TipEntity;

import java.util.ArrayList;
import java.util.List;

public class XSAnswerMenuItemEntity {

    public String numText;
    public List<XSAnswerMenuFlowAdapter.FlowItemEntity> children;

    /**
     * Mixed question parts are read by type: stems and tips get no button, and every other object
     * gets one.
     */
    public static XSAnswerMenuItemEntity create(int position, List objs) {
        XSAnswerMenuItemEntity xsAnswerMenuItemEntity = new XSAnswerMenuItemEntity();
        List<XSAnswerMenuFlowAdapter.FlowItemEntity> child = new ArrayList<>();
        int index = 0;
        for (int i = 0, size = objs.size(); i < size; i++) {
            XSAnswerMenuFlowAdapter.FlowItemEntity entity = XSAnswerMenuFlowAdapter.FlowItemEntity.createEntity();

            Object obj = objs.get(i);

            // Records count as finished only with a non-empty mp3Url, images only with an imgUrl,
            // text only with an inputStr; any other counted type is finished.
            boolean isFinish = true;
            if ((obj instanceof RecordEntity)) isFinish = !TextUtils.isEmpty(((RecordEntity) obj).mp3Url);

            if ((obj instanceof ImgEntity) && TextUtils.isEmpty(((ImgEntity) obj).imgUrl)) isFinish = false;

            if ((obj instanceof TextEntity) && TextUtils.isEmpty(((TextEntity) obj).inputStr)) isFinish = false;

            boolean isStemQuestion = obj instanceof QuestionStemEntity;
            boolean isTips = obj instanceof TipEntity;
            if (isStemQuestion || isTips) {

            } else {
                // ++index - 1 gives the count before this item, so indexes run 0, 1, 2 over
                // counted items only; for [stem, record with mp3Url, tip, text with empty
                // inputStr] the children are index 0 finished and index 1 unfinished.
                entity.index = ++index - 1;
                entity.isFinish = isFinish;
                child.add(entity);
            }
        }
        xsAnswerMenuItemEntity.children = child;
        xsAnswerMenuItemEntity.numText = String.valueOf(position + 1);
        return xsAnswerMenuItemEntity;
    }

    public static XSAnswerMenuItemEntity create(int position, XSInteractiveItemCompleteSentenceEntity entity) {
        XSAnswerMenuItemEntity xsAnswerMenuItemEntity = new XSAnswerMenuItemEntity();
        List<XSAnswerMenuFlowAdapter.FlowItemEntity> child = new ArrayList<>();
        List<XSInteractiveItemCompleteSentenceEntity.XSInteractiveItemStatusEntity> answers = entity.answers;
        // One button per answer, indexed by list position, with the answer's own isFinish copied.
        for (int i = 0, size = answers.size(); i < size; i++) {
            XSAnswerMenuFlowAdapter.FlowItemEntity answerMenuEntity = XSAnswerMenuFlowAdapter.FlowItemEntity.createEntity();
            answerMenuEntity.index = i;
            answerMenuEntity.isFinish = answers.get(i).isFinish;
            child.add(answerMenuEntity);
        }
        xsAnswerMenuItemEntity.children = child;
        xsAnswerMenuItemEntity.numText = String.valueOf(position + 1);
        return xsAnswerMenuItemEntity;
    }


    public static XSAnswerMenuItemEntity create(int position , XSFinishSentenceEntity entity) {
        XSAnswerMenuItemEntity xsAnswerMenuItemEntity = new XSAnswerMenuItemEntity();
        List<XSAnswerMenuFlowAdapter.FlowItemEntity> child = new ArrayList<>();
        List<XSFinishSentenceEntity.ChildrenBean> answers = entity.getChildren();
        // Null children yield a titled group with no buttons.
        if(answers!=null) {
            for (int i = 0, size = answers.size(); i < size; i++) {
                XSAnswerMenuFlowAdapter.FlowItemEntity answerMenuEntity = XSAnswerMenuFlowAdapter.FlowItemEntity.createEntity();
                answerMenuEntity.index = i;
                XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = answers.get(i).getCustomAnswer();
                // Finished needs a custom answer that also reports isFinish; the answer, possibly
                // null, is kept in tag.
                answerMenuEntity.isFinish = customAnswer != null && customAnswer.isFinish();
                answerMenuEntity.tag = customAnswer;
                child.add(answerMenuEntity);
            }
        }
        xsAnswerMenuItemEntity.numText = String.valueOf(position + 1);
        xsAnswerMenuItemEntity.children = child;
        return xsAnswerMenuItemEntity;

    }

    public static XSAnswerMenuItemEntity create(List<XSFinishSentenceEntity> datas) {
        XSAnswerMenuItemEntity xsAnswerMenuItemEntity = new XSAnswerMenuItemEntity();
        List<XSAnswerMenuFlowAdapter.FlowItemEntity> child = new ArrayList<>();
        for (int i = 0, size = datas.size(); i < size; i++) {
            XSAnswerMenuFlowAdapter.FlowItemEntity answerMenuEntity = XSAnswerMenuFlowAdapter.FlowItemEntity.createEntity();
            answerMenuEntity.index = i;
            XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = datas.get(i).customAnswer;
            // Here any non-null custom answer counts as finished, without checking its isFinish.
            answerMenuEntity.isFinish = customAnswer != null;
            answerMenuEntity.tag = customAnswer;

            child.add(answerMenuEntity);
            // children is assigned inside the loop, so an empty list leaves it null;
            // XSAnswerMenuFlowAdapter.setList turns that null into an empty list.
            xsAnswerMenuItemEntity.children = child;
        }
        // An empty numText makes the delegate collapse the title to blank space and leave the
        // buttons' position at -1.
        xsAnswerMenuItemEntity.numText = "";
        return xsAnswerMenuItemEntity;
    }

    public static XSAnswerMenuItemEntity createEntity(List<XSInteractiveItemCompleteSentenceEntity> datas) {
        XSAnswerMenuItemEntity xsAnswerMenuItemEntity = new XSAnswerMenuItemEntity();
        List<XSAnswerMenuFlowAdapter.FlowItemEntity> child = new ArrayList<>();
        for (int i = 0, size = datas.size(); i < size; i++) {
            XSAnswerMenuFlowAdapter.FlowItemEntity answerMenuEntity = XSAnswerMenuFlowAdapter.FlowItemEntity.createEntity();
            answerMenuEntity.index = i;
            // Same untitled layout as above, with finished state read from each sentence entity's
            // isFinish and children again null for an empty list.
            answerMenuEntity.isFinish = datas.get(i).isFinish();
            child.add(answerMenuEntity);
            xsAnswerMenuItemEntity.children = child;
        }
        xsAnswerMenuItemEntity.numText = "";
        return xsAnswerMenuItemEntity;
    }


}
