/*
 * Holds one fill-in-the-blank sentence-building page. It carries the stem, the title, the
 * per-sentence item entities, the total and current question counts, the category, a result id and
 * the raw network entities. It is Parcelable, so it can be passed in a Bundle or Intent.
 */
package com.galnerex.interactive.ui.adapter.finish.sentence;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.List;

/**
 * Description：填空组句-实体 <BR>
 */
public class XSInteractiveCompleteSentenceEntity implements Parcelable {
  /** 题干 */
  public String question;
  /** 题目 */
  public String title;
  /** 填写句子 */
  public List<XSInteractiveItemCompleteSentenceEntity> list;
  /** 题目总数 */
  public int totalSize;
  /** 当前题目序号 */
  public int currentSize;
  /** 当前题目类型 */
  public int category;
  /** 提交答案的Id */
  public String resultId;
  /** 网络返回Entity */
  public List<XSFinishSentenceEntity> contentDatas;

  public XSInteractiveCompleteSentenceEntity() {
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them, and changing one side without
   * the other misreads every later field. contentDatas is not part of the parcel, so it is null in
   * any copy rebuilt here.
   */
  protected XSInteractiveCompleteSentenceEntity(Parcel in) {
    question = in.readString();
    title = in.readString();
    list = in.createTypedArrayList(XSInteractiveItemCompleteSentenceEntity.CREATOR);
    totalSize = in.readInt();
    currentSize = in.readInt();
    category = in.readInt();
    resultId = in.readString();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(question);
    dest.writeString(title);
    // Each item is written through its own writeToParcel, so a parcelled page keeps only what the
    // item's parcel format holds.
    dest.writeTypedList(list);
    dest.writeInt(totalSize);
    dest.writeInt(currentSize);
    dest.writeInt(category);
    dest.writeString(resultId);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<XSInteractiveCompleteSentenceEntity>
      CREATOR =
      new Creator<XSInteractiveCompleteSentenceEntity>() {
        @Override public XSInteractiveCompleteSentenceEntity createFromParcel(Parcel in) {
          return new XSInteractiveCompleteSentenceEntity(in);
        }

        @Override public XSInteractiveCompleteSentenceEntity[] newArray(int size) {
          return new XSInteractiveCompleteSentenceEntity[size];
        }
      };
}
