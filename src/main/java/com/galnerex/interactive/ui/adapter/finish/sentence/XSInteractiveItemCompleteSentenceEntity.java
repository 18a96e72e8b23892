/*
 * Models one sentence of the exercise and keeps the user's typing in step with the network data.
 * createEntity flattens a network entity into lists that each hold one entry per child, in the
 * children's order: sub-question names, status entries, current inputs and prompts. It also keeps
 * the children themselves. updateChildrenAnswer writes one input to three places at once: the
 * input list, the status entry and the child's own custom answer. isFinish reads only the status
 * entries, and only the question, category, split list and status entries cross a parcel.
 */
package com.galnerex.interactive.ui.adapter.finish.sentence;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：填空组句 <BR>
 */
public class XSInteractiveItemCompleteSentenceEntity implements Parcelable {
  /** 题目 */
  public String                                                            question;
  /** 题目类型 */
  public int                                                               category;
  /** 子题题目列表 */
  public List<String>                                                      split;
  /** 子题列表 */
  public List<XSFinishSentenceEntity.ChildrenBean>                         children;
  /** 答案列表 */
  public List<XSInteractiveItemStatusEntity>                               answers;
  /** 补充说明-中文 */
  public ArrayList<String>                                                 prompts;
  /** 输入的内容 */
  public ArrayList<String>                                                 customAnswers;
  /** 原始entity */
  public XSFinishSentenceEntity finishSentenceEntity;
  /** 组句的选中item，-1代表当前无选中 */
  public int                                                               selectedIndex = -1;

  public XSInteractiveItemCompleteSentenceEntity() {
  }

  /**
   * Reads in write order. children, prompts, customAnswers, finishSentenceEntity and selectedIndex
   * are not parceled and keep their defaults here, so updateChildrenAnswer on such a copy only
   * logs an exception.
   */
  protected XSInteractiveItemCompleteSentenceEntity(Parcel in) {
    question = in.readString();
    category = in.readInt();
    split = in.createStringArrayList();
    answers = in.createTypedArrayList(XSInteractiveItemStatusEntity.CREATOR);
  }

  public static final Creator<XSInteractiveItemCompleteSentenceEntity>
      CREATOR =
      new Creator<XSInteractiveItemCompleteSentenceEntity>() {
        @Override public XSInteractiveItemCompleteSentenceEntity createFromParcel(Parcel in) {
          return new XSInteractiveItemCompleteSentenceEntity(in);
        }

        @Override public XSInteractiveItemCompleteSentenceEntity[] newArray(int size) {
          return new XSInteractiveItemCompleteSentenceEntity[size];
        }
      };

  public static XSInteractiveItemCompleteSentenceEntity createEntity(XSFinishSentenceEntity
                                                                         sentenceEntity) {
    XSInteractiveItemCompleteSentenceEntity entity = new
        XSInteractiveItemCompleteSentenceEntity();
    entity.question = QuestionUIUtils.replaceUnderLine(sentenceEntity.getQname());
    //其他数据更新
    List<XSFinishSentenceEntity.ChildrenBean> allChildren = sentenceEntity.getChildren();
    // Each child adds one sub-question name, so split index i matches child i.
    List<String> splits = new ArrayList<>();
    for (XSFinishSentenceEntity.ChildrenBean bean : allChildren) {
      splits.add(bean.getQname());
    }
    entity.split = splits;
    entity.finishSentenceEntity = sentenceEntity;
    entity.children = sentenceEntity.getChildren();
    ArrayList<XSInteractiveItemStatusEntity> answers = new ArrayList<>();
    // Each child adds one status entry, seeded from any answer the child already holds.
    for (XSFinishSentenceEntity.ChildrenBean child : entity.children) {
      answers.add(XSInteractiveItemStatusEntity.instance(child));
    }
    entity.answers = answers;

    List<XSFinishSentenceEntity.ChildrenBean> children = entity.children;
    ArrayList<String> customAnswers = new ArrayList<>();
    ArrayList<String> prompts = new ArrayList<>();
    // Each child adds exactly one entry to both lists, so customAnswers and prompts stay
    // index-aligned with children even when data is absent. No saved answer gives "", and a child
    // with an empty answer list leaves prompt null, which also becomes "".
    for (XSFinishSentenceEntity.ChildrenBean child : children) {
      XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = child.getCustomAnswer();
      if (customAnswer != null) {
        customAnswers.add(customAnswer.getTitle());
      } else {
        customAnswers.add("");
      }
      String prompt = null;
      // Only the first answer's prompt is used, because the loop breaks after one pass. For
      // example, answers with prompts "a" and "b" yield "a".
      for (XSFinishSentenceEntity.ChildrenBean.AnswerBean bean : child.getAnswer()) {
        prompt = bean.getPrompt();
        break;
      }
      prompts.add(TextUtils.isEmpty(prompt) ? "" : prompt);
    }
    entity.customAnswers = customAnswers;
    entity.prompts = prompts;

    return entity;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(question);
    dest.writeInt(category);
    dest.writeStringList(split);
    dest.writeTypedList(answers);
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * 更新用户输入内容
   */
  public void updateChildrenAnswer(int position, String text) {
    // position indexes children, customAnswers and answers together, and empty text marks the
    // blank unfinished. Any exception, such as a position out of range, is logged and not
    // rethrown, and steps already done stay done.
    try {
      LogUtils.error(
          "updateChildrenAnswer() called with: position = [" + position + "], text = [" + text + "]");
      // Example: text "" gives isFinish false and "go" gives true, so clearing a blank marks it
      // unfinished again.
      boolean isFinish = !TextUtils.isEmpty(text);
      XSFinishSentenceEntity.ChildrenBean child = children.get(position);
      XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = child.getCustomAnswer();
      // A child with no saved answer gets a new one, keyed by the child's id with its pid as q_id.
      // It is attached to the child before its title is set at the end.
      if (customAnswer == null) {
        customAnswer = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
        customAnswer.setId(child.getId());
        customAnswer.setQ_id(child.getPid());
        child.setCustomAnswer(customAnswer);
      }
      customAnswers.set(position, text);
      XSInteractiveItemStatusEntity entity = answers.get(position);
      // The status entry is changed in place, and set stores the same object back. position is
      // recorded here because instance leaves it at 0.
      entity.position = position;
      entity.answer = text;
      entity.isFinish = isFinish;
      answers.set(position, entity);
      customAnswer.setTitle(text);
    } catch (Exception e) {
      LogUtils.error("updateChildrenAnswer() failed at position = [" + position + "]: " + e);
    }
  }

  /**
   * 是否全部填写完毕
   */
  public boolean isFinish() {
    // Returns false at the first unfinished entry and true otherwise, so an empty answers list
    // counts as finished.
    for (XSInteractiveItemStatusEntity entity : answers) {
      if (!entity.isFinish) {
        return false;
      }
    }
    return true;
  }

  /**
   * Tracks one blank's fill state: its child id, index, whether it holds non-empty text, and that
   * text.
   */
  public static class XSInteractiveItemStatusEntity implements Parcelable {
    public String  id;
    public int     position;
    public boolean isFinish;
    /** 用户填写的答案 */
    public String  answer;

    protected XSInteractiveItemStatusEntity(Parcel in) {
      isFinish = in.readByte() != 0;
      answer = in.readString();
      id = in.readString();
      position = in.readInt();
    }

    public XSInteractiveItemStatusEntity() {
    }

    /**
     * Copies the child's id and saved answer title. isFinish becomes true only for a non-empty
     * title, so a saved empty answer stays unfinished, and position is left at 0.
     */
    public static XSInteractiveItemStatusEntity instance(XSFinishSentenceEntity.ChildrenBean filed) {
      XSInteractiveItemStatusEntity temp = new XSInteractiveItemStatusEntity();
      temp.id = filed.getId();
      XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = filed.getCustomAnswer();
      if (customAnswer != null) {
        temp.answer = customAnswer.getTitle();
        if (!TextUtils.isEmpty(temp.answer)) {
          temp.isFinish = true;
        }
      }
      return temp;
    }

    public static final Creator<XSInteractiveItemStatusEntity> CREATOR = new Creator<XSInteractiveItemStatusEntity>() {
      @Override public XSInteractiveItemStatusEntity createFromParcel(Parcel in) {
        return new XSInteractiveItemStatusEntity(in);
      }

      @Override public XSInteractiveItemStatusEntity[] newArray(int size) {
        return new XSInteractiveItemStatusEntity[size];
      }
    };

    @Override public void writeToParcel(Parcel dest, int flags) {
      // Writes isFinish as a single byte, then answer, id and position, the order the Parcel
      // constructor reads them back.
      dest.writeByte((byte) (isFinish ? 1 : 0));
      dest.writeString(answer);
      dest.writeString(id);
      dest.writeInt(position);
    }

    @Override public int describeContents() {
      return 0;
    }
  }

}
