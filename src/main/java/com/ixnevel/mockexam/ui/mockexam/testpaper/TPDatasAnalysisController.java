/*
 * Flattens a nested test-paper tree into one ordered list of question entities. The constructor
 * takes the root section and the output list. createBaseViewForChild (or
 * createBaseViewForChildNew) walks each child section, picks the entity that decides the question
 * kind, and hands the section's items to one of the convert methods. Each converter links items
 * back to their section, title, passage or dialogue entities, marks the first item of a run as
 * isPlayer, and appends to the shared output list in visiting order. The input tree is changed
 * along the way: title text is rewritten, and leading children may be removed or replaced.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.text.TextUtils;

import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.TLogHelper;

/**
 * Keeps no state beyond the two references passed in, and every converter appends to the output
 * list. Running a build method twice on one instance therefore adds entries again, working on a
 * tree the first run already changed.
 */
public class TPDatasAnalysisController {
  /**
   * Output list owned by the caller; nothing here clears it, so its order is the order in which
   * sections and items are visited.
   */
  private List<TestPaperEntity> mFinalTestPaperL;
  /**
   * Root entity whose child list holds the sections; each section's child list holds its title,
   * passage, dialogue and question entities.
   */
  private           TestPaperEntity  mBigPartL;
  private static final String TAG = "DatasAnalysisController";

  /**
   * Both references are stored as given, so changes made while converting are seen by the caller
   * through the same objects.
   */
  public TPDatasAnalysisController(TestPaperEntity bigPartL, List<TestPaperEntity> finalTestPaperL) {
    mBigPartL = bigPartL;
    mFinalTestPaperL = finalTestPaperL;
  }

  /**
   * For each section, looks at the first child to see whether it is a title or description
   * (stitleType 3 or 2) or a nested group (21). It then picks a converter from the category of the
   * item that decides the question kind.
   */
  public void createBaseViewForChild() {
    if (mBigPartL == null) return;
    List<TestPaperEntity> baseChildList = mBigPartL.child;
    if (null != baseChildList && baseChildList.size() > 0) {
      for (int j = 0; j < baseChildList.size(); j++) {
        TestPaperEntity testPaperEntity = baseChildList.get(j);
        List<TestPaperEntity> baseDataList = testPaperEntity.child;
        TestPaperEntity baseBean = new TestPaperEntity();
        boolean isTitleOrDescription = false;
        if (null != baseDataList && baseDataList.size() >= 1) {
          baseBean = baseDataList.get(0);
          // A leading title or description gets the section title formatted and is linked back to
          // the section through sectionStr. Unless its categoryFlag is 174769, it is removed, so
          // the converters see only the remaining items; with 174769 it stays at index 0 and is
          // handed on with them.
          if (baseBean.stitleType == 3 || baseBean.stitleType == 2) {
            createTitle(testPaperEntity);
            baseBean.sectionStr = testPaperEntity;
            isTitleOrDescription = true;
            if (baseBean.categoryFlag != 174769) {
              baseDataList.remove(0);
            }
          } else if (baseBean.stitleType == 21) {
            createTitle(testPaperEntity);
            baseBean.sectionStr = testPaperEntity;
          }
        }
        // 标题已移除时，用剩下的第一项判断题型；baseBean 仍作为说明
        TestPaperEntity questionBean = baseBean;
        // Once a title has been taken off, the next item decides the kind, unless that item has
        // one of the three information categories; then the title keeps deciding. Example: [title,
        // choice item] becomes [choice item], with questionBean the choice item and baseBean still
        // the title.
        if (isTitleOrDescription && baseDataList.size() >= 1
            && baseDataList.get(0).category != QuestionType.MOCK_TYPE_ORAL_LISTENING_INFORMATION
            && baseDataList.get(0).category != QuestionType.MOCK_TYPE_SPOKEN_INFORMATION
            && baseDataList.get(0).category != QuestionType.MOCK_TYPE_ORAL_INFORMATION_RECORD) {
          questionBean = baseDataList.get(0);
        }
        if (questionBean != null) {
          if (questionBean.category == QuestionType.MOCK_TYPE_LISTENING_CHOICE) {
            convertChoiceQuestionsDatasFor106(questionBean, baseDataList, baseBean);
          } else if (questionBean.category == QuestionType.MOCK_TYPE_ORAL_READING) {
            // A reading item with categoryFlag 1607691 sends the whole list through the grouping
            // converter, where such items form their own bucket. Other reading items are paired
            // with the passages in the list.
            if (questionBean.categoryFlag == 1607691) {
              convertFor173With174(testPaperEntity, baseBean, baseDataList);
            } else {
              convertReadAloudQuestionsDatasFor160(baseDataList, baseBean);
            }
          } else if (questionBean.category == QuestionType.MOCK_TYPE_SITUATIONAL_RESPONSE) {
            convertFor161(testPaperEntity, baseDataList);
          } else if (questionBean.category == QuestionType.MOCK_TYPE_ORAL_EXPRESSION) {
            convertOralExpressionQuestionsDatasFor162(questionBean, baseDataList, baseBean);
          } else if (questionBean.category == QuestionType.MOCK_TYPE_ORAL_LISTENING_INFORMATION) {
            // Flags 171020 and 171755 take the grouping path. Otherwise convertFor171 emits only
            // the group items (21) in the list.
            if (questionBean.categoryFlag == 171020 || questionBean.categoryFlag == 171755) {
              convertFor173With174(testPaperEntity, questionBean, baseDataList);
            } else {
              convertFor171(testPaperEntity, questionBean, baseDataList);
            }
          } else if (questionBean.category == QuestionType.MOCK_TYPE_SPOKEN_INFORMATION) {
            // With flag 174769 the section entity itself is restamped as a group (21) of this
            // category and converted on its own. convertFor173 then emits the section's first
            // child in its place, removes that child, and packs the rest into questionFor173.
            if (questionBean.categoryFlag == 174769) {
              List<TestPaperEntity> sectionList = new ArrayList<>();
              testPaperEntity.stitleType = 21;
              testPaperEntity.categoryFlag = 174769;
              testPaperEntity.category = QuestionType.MOCK_TYPE_SPOKEN_INFORMATION;
              sectionList.add(testPaperEntity);
              convertFor173(testPaperEntity, questionBean, sectionList);
            } else {
              convertFor174(testPaperEntity, questionBean, baseDataList);
            }
          } else if (questionBean.category == QuestionType.MOCK_TYPE_ORAL_INFORMATION_RECORD) {
            convertFor173With174(testPaperEntity, questionBean, baseDataList);
          }
        }

      }

    }

    TLogHelper.warn(TAG, "size: " + mFinalTestPaperL.size() + "  content: " + mFinalTestPaperL);
  }

  /**
   * 106 --选择题
   */
  private void convertChoiceQuestionsDatasFor106(TestPaperEntity baseBean, List<TestPaperEntity> datas, TestPaperEntity baseSectionBean) {
    // Unless the deciding item is a group (21), every item is emitted flat, with its flag put
    // before its text: flag 3 and text "Who" becomes "3. Who". Only the first item is marked
    // isPlayer.
    if (baseBean.stitleType != 21) {
      for (int s = 0; s < datas.size(); s++) {
        TestPaperEntity questionEntityBase = datas.get(s);
        questionEntityBase.isPlayer = s == 0;
        questionEntityBase.description = baseSectionBean;
        questionEntityBase.astring = questionEntityBase.flag + ". " + questionEntityBase.astring;
        questionEntityBase.category = QuestionType.MOCK_TYPE_LISTENING_CHOICE;
        mFinalTestPaperL.add(questionEntityBase);
        TLogHelper.warn(TAG, "smallQuestionL: " + questionEntityBase.isPlayer);
      }
    } else {
      // Group mode: each item is emitted itself, and its child list is replaced by a freshly built
      // list of its sub-questions.
      for (int i = 0; i < datas.size(); i++) {
        TestPaperEntity questionEntity = datas.get(i);
        questionEntity.description = baseSectionBean;
        questionEntity.isPlayer = i == 0;
        List<TestPaperEntity> smallQuestionL = new ArrayList<>();         //选择题集合
        // A title item becomes the only entry of its own child list.
        if (questionEntity.stitleType == 3) {          //标题
          smallQuestionL.add(questionEntity);
        } else if (questionEntity.stitleType == 21) {         //小题
          List<TestPaperEntity> smallL = questionEntity.child;

          TestPaperEntity baseListenBean = null;
          // Dialogue entries (stitleType 6) are not emitted. Each one becomes the description of
          // the sub-questions that follow it, up to the next dialogue; sub-questions before any
          // dialogue get null.
          for (int l = 0; l < smallL.size(); l++) {
            TestPaperEntity questionListenEntity = smallL.get(l);
            if (questionListenEntity.stitleType == 6) {
              baseListenBean = questionListenEntity;
            } else {
              questionListenEntity.description = baseListenBean;
              questionListenEntity.astring = questionListenEntity.flag + ". " + questionListenEntity.astring;
              smallQuestionL.add(questionListenEntity);
            }
          }
        }
        // Replaces the original child list, so dialogue entries drop out of the tree. An item that
        // is neither a title nor a group ends up with an empty child list.
        questionEntity.child = smallQuestionL;
        mFinalTestPaperL.add(questionEntity);
      }
    }
    TLogHelper.warn(TAG, "convertChoiceQuestionsDatasFor106");
  }


  /***********************************
   * 160 --口语朗读                    * *
   ***********************************/
  private void convertReadAloudQuestionsDatasFor160(List<TestPaperEntity> dataL, TestPaperEntity descriptionDataL) {
    // Passages (stitleType 2) go into one list that every later question receives. Because the
    // same list object is shared, a question also sees passages added after it: [p1, q1, p2, q2]
    // gives both q1 and q2 the list [p1, p2].
    if (dataL == null || dataL.size() == 0) {
      return;
    }
    List<TestPaperEntity> promptedL = new ArrayList<>(); // 文段集合

    for (int i = 0; i < dataL.size(); i++) {
      TestPaperEntity questionEntity = dataL.get(i);
      if (questionEntity.stitleType == 2) {
        //文段
        promptedL.add(questionEntity);
      } else if (questionEntity.stitleType == 5) {
        //小题
        questionEntity.promptChilds = promptedL;
        questionEntity.description = descriptionDataL;
        // Every reading question is marked isPlayer, not only the first.
        questionEntity.isPlayer = true;
        questionEntity.category = QuestionType.MOCK_TYPE_ORAL_READING;
        mFinalTestPaperL.add(questionEntity);
      }
    }
  }

  /**
   * Dispatches each section on the category of its first child, with no title handling. Only the
   * situational-response case calls a converter; the other cases log the first item's id.
   */
  public void createBaseViewForChildNew() {
    if (mBigPartL == null) return;
    List<TestPaperEntity> baseChildList = mBigPartL.child;
    if (null != baseChildList && baseChildList.size() > 0) {
      for (int j = 0; j < baseChildList.size(); j++) {
        TestPaperEntity topLevelEntity = baseChildList.get(j);
        List<TestPaperEntity> childList = topLevelEntity.child;
        buildQuestion(topLevelEntity, childList);
      }
    }
    TLogHelper.warn(TAG, "buildQuestion：" + mFinalTestPaperL);
  }

  private void buildQuestion(TestPaperEntity valid, List<TestPaperEntity> childList) {
    if (null != childList && childList.size() > 0) {
      TestPaperEntity question = childList.get(0);
      if (question == null) return;
      // A category matching no case adds nothing for that section.
      switch (question.category) {
        case QuestionType.MOCK_TYPE_LISTENING_CHOICE:
          // 选择题
          TLogHelper.warn(TAG, "106 -- 选择题：" + question.id);
          break;
        case QuestionType.MOCK_TYPE_ORAL_READING:
          // 口语朗读
          TLogHelper.warn(TAG, "160 -- 口语朗读：" + question.id);
          break;
        case QuestionType.MOCK_TYPE_SITUATIONAL_RESPONSE:
          // 情景问答
          TLogHelper.warn(TAG, "161 -- 情景问答：" + question.id);
          convertFor161(valid, childList);
          break;
        case QuestionType.MOCK_TYPE_ORAL_EXPRESSION:
          // 口头表达
          TLogHelper.warn(TAG, "162 -- 口头表达：" + question.id);
          break;
      }
    }
  }

  /***********************************
   * 161 --情景问答                    * *
   ***********************************/
  private void convertFor161(TestPaperEntity baseQuestion, List<TestPaperEntity> dataL) {
    // Handles each item by its categoryFlag. Flags 0 and 1 gather a title, passages and
    // sub-questions from the item's children, and 161010 gathers a dialogue. Any other flag passes
    // the item alone to convertFor173.
    if (dataL == null || dataL.size() <= 0) {
      return;
    }
    for (int i = 0; i < dataL.size(); i++) {
      TestPaperEntity question = dataL.get(i);
      if (question == null) continue;
      if (question.categoryFlag == 0) {
        List<TestPaperEntity> promptedL = new ArrayList<>();              // 小题集合
        List<TestPaperEntity> descriptionL = new ArrayList<>();           // 听力文段集合
        TestPaperEntity baseDescription = null;
        List<TestPaperEntity> child = question.child;
        if (null != child && child.size() > 0) {
          for (int j = 0; j < child.size(); j++) {
            TestPaperEntity questionChild = child.get(j);
            if (questionChild == null) continue;
            // If several titles appear, the last one becomes the shared description.
            if (questionChild.stitleType == 3) {
              baseDescription = questionChild;
            }
            if (questionChild.stitleType == 2) {
              // 听力文段
              descriptionL.add(questionChild);
            }
            if (questionChild.stitleType == 5) {
              //小题
              promptedL.add(questionChild);
            }
          }
        }
        // All sub-questions of one item share the same passage list and title, and only the first
        // is isPlayer. qe is never null here, since null children were skipped when collecting.
        if (promptedL.size() > 0) {
          for (int k = 0; k < promptedL.size(); k++) {
            TestPaperEntity qe = promptedL.get(k);
            if (qe != null) {
              qe.bigQuestion = baseQuestion;
              qe.bigQuestionDes = baseDescription;
              qe.questionDesFor161 = descriptionL;
              qe.isPlayer = (k == 0);
            }
            mFinalTestPaperL.add(qe);
            TLogHelper.warn(TAG, "question: " + qe);
          }

        }
      } else if (question.categoryFlag == 1) {
        List<TestPaperEntity> promptedL = new ArrayList<>();              // 小题集合
        List<TestPaperEntity> descriptionL = new ArrayList<>();           // 听力文段集合
        TestPaperEntity baseDescription = null;
        List<TestPaperEntity> child = question.child;
        if (null != child && child.size() > 0) {
          for (int j = 0; j < child.size(); j++) {
            TestPaperEntity questionChild = child.get(j);
            if (questionChild == null) continue;
            // Each title also adds a synthetic entry, marked isPlayer, that carries the section
            // and the title. Because it is added during the scan, [title, passage, q1, q2] outputs
            // [synthetic, q1, q2], with q1 also isPlayer.
            if (questionChild.stitleType == 3) {
              baseDescription = questionChild;
              //标题
              TestPaperEntity baseData = new TestPaperEntity();
              baseData.bigQuestion = baseQuestion;
              baseData.bigQuestionDes = questionChild;
              baseData.categoryFlag = question.categoryFlag;
              baseData.category = QuestionType.MOCK_TYPE_SITUATIONAL_RESPONSE;
              baseData.isPlayer = true;
              mFinalTestPaperL.add(baseData);
            }
            if (questionChild.stitleType == 2) {
              // 听力文段
              descriptionL.add(questionChild);
            }
            if (questionChild.stitleType == 5) {
              //小题
              promptedL.add(questionChild);
            }
          }
        }
        if (promptedL.size() > 0) {
          for (int k = 0; k < promptedL.size(); k++) {
            TestPaperEntity qe = promptedL.get(k);
            if (qe != null) {
              qe.bigQuestion = baseQuestion;
              qe.bigQuestionDes = baseDescription;
              qe.questionDesFor161 = descriptionL;
              qe.isPlayer = (k == 0);
            }
            mFinalTestPaperL.add(qe);
            TLogHelper.warn(TAG, "question: " + qe);
          }

        }
      } else if (question.categoryFlag == 161010) {
        // 是否有标题
        TestPaperEntity baseTitle = question.stitleType == 21 ? question : null;
        List<TestPaperEntity> dialogueQuestionL = new ArrayList<>();
        List<TestPaperEntity> promptedL = new ArrayList<>();              // 小题集合
        TestPaperEntity baseDescription = null;
        TestPaperEntity baseDialogue = null;
        List<TestPaperEntity> child = question.child;
        if (null != child && child.size() > 0) {
          for (int j = 0; j < child.size(); j++) {
            TestPaperEntity questionChild = child.get(j);
            if (questionChild == null) continue;
            // A title or a passage can become the description, and the last one seen wins;
            // likewise for the dialogue below.
            if (questionChild.stitleType == 3 || questionChild.stitleType == 2) {
              baseDescription = questionChild;
            }
            if (questionChild.stitleType == 6) {
              // 对话
              baseDialogue = questionChild;
            }
            if (questionChild.stitleType == 5) {
              //小题
              promptedL.add(questionChild);
            }
          }
        }
        if (promptedL.size() > 0) {
          for (int k = 0; k < promptedL.size(); k++) {
            TestPaperEntity qe = promptedL.get(k);
            if (qe != null) {
              qe.bigQuestion = baseQuestion;
              qe.bigQuestionDes = baseTitle;
              qe.questionDesFor161 = dialogueQuestionL;
              qe.dialogueFor171 = baseDialogue;
              qe.description = baseDescription;
              qe.isPlayer = (k == 0);
            }
            mFinalTestPaperL.add(qe);
            TLogHelper.warn(TAG, "question: " + qe);
          }

        }
      } else {
        // isPlayer is set from the item's position among all items. convertFor173 keeps that value
        // for situational-response items and resets other categories to true, since the item is
        // first in its one-item list. It emits the item only if it is a group (21).
        List<TestPaperEntity> childList = new ArrayList<>();
        question.isPlayer = (i == 0);
        childList.add(question);
        convertFor173(baseQuestion, null, childList);
      }
    }
  }

  /**
   * Builds sub-questions from one entity's children like flag 0 of convertFor161. Here the entity
   * itself is the description until a title child replaces it, and a passage is marked isPlayer
   * only when it is the very first child.
   */
  private void converFor161with171(TestPaperEntity baseQuestion, TestPaperEntity dataL) {
    List<TestPaperEntity> promptedL = new ArrayList<>();              // 小题集合
    List<TestPaperEntity> descriptionL = new ArrayList<>();           // 听力文段集合
    TestPaperEntity baseDescription = dataL;
    List<TestPaperEntity> child = dataL.child;
    if (null != child && child.size() > 0) {
      for (int j = 0; j < child.size(); j++) {
        TestPaperEntity questionChild = child.get(j);
        if (questionChild == null) continue;
        if (questionChild.stitleType == 3) {
          baseDescription = questionChild;
        }
        if (questionChild.stitleType == 2) {
          // 听力文段
          questionChild.isPlayer = j == 0;
          descriptionL.add(questionChild);
        }
        if (questionChild.stitleType == 5) {
          //小题
          promptedL.add(questionChild);
        }
      }
    }
    if (promptedL.size() > 0) {
      for (int k = 0; k < promptedL.size(); k++) {
        TestPaperEntity qe = promptedL.get(k);
        if (qe != null) {
          qe.bigQuestion = baseQuestion;
          qe.bigQuestionDes = baseDescription;
          qe.questionDesFor161 = descriptionL;
          qe.isPlayer = (k == 0);
        }
        mFinalTestPaperL.add(qe);
        TLogHelper.warn(TAG, "question: " + qe);
      }

    }
  }


  /**
   * Emits only group items (21). Each carries its sub-questions in questionFor171 and the last
   * dialogue (stitleType 6) among its children in dialogueFor171. isPlayer follows the index in
   * the whole list, so if the first item is not a group, no emitted item is marked.
   */
  private void convertFor171(TestPaperEntity parentQuestion, TestPaperEntity description, List<TestPaperEntity> dataL) {
    if (dataL == null || dataL.size() <= 0) {
      return;
    }
    for (int i = 0; i < dataL.size(); i++) {
      TestPaperEntity question = dataL.get(i);
      if (question.stitleType == 21) {
        List<TestPaperEntity> childList = question.child;
        List<TestPaperEntity> promptedL = new ArrayList<>();              // 小题集合
        TestPaperEntity baseListen = null;
        for (int j = 0; j < childList.size(); j++) {
          TestPaperEntity questionChild = childList.get(j);
          if (questionChild.stitleType == 6) {
            //  文段
            baseListen = questionChild;
          } else if (questionChild.stitleType == 5) {
            //小题
            promptedL.add(questionChild);
          }
        }
        question.bigQuestion = parentQuestion;
        question.bigQuestionDes = description;
        question.questionFor171 = promptedL;
        question.dialogueFor171 = baseListen;
        question.isPlayer = (i == 0);
        mFinalTestPaperL.add(question);
      }
    }
  }

  /**
   * 171，带听力文段
   */
  private void convertFor171_020(TestPaperEntity parentQuestion, TestPaperEntity description, List<TestPaperEntity>
      dataL) {
    if (dataL == null || dataL.size() <= 0) {
      return;
    }
    // Counts groups seen so far, so the first group emitted gets isPlayer even when non-group
    // items come before it.
    int validCount = 0;
    for (int i = 0; i < dataL.size(); i++) {
      TestPaperEntity question = dataL.get(i);
      if (question.stitleType == 21) {
        validCount++;
        List<TestPaperEntity> childList = question.child;
        List<TestPaperEntity> promptedL = new ArrayList<>();              // 小题集合
        List<TestPaperEntity> questionFor161 = new ArrayList<>();              // 文段集合
        TestPaperEntity baseListen = null;
        for (int j = 0; j < childList.size(); j++) {
          TestPaperEntity questionChild = childList.get(j);
          // A passage is marked playable when it is the first child of the first group, or at
          // index 1 of any group.
          if (questionChild.stitleType == 2) {
            //  文段
            if (validCount == 1 && j == 0) {
              questionChild.isPlayer = true;
            }
            if (j == 1) {
              questionChild.isPlayer = true;
            }
            questionFor161.add(questionChild);

          } else if (questionChild.stitleType == 6) {

            baseListen = questionChild;
          } else if (questionChild.stitleType == 5) {
            //小题
            promptedL.add(questionChild);
          }
        }
        question.bigQuestion = parentQuestion;
        question.bigQuestionDes = description;
        question.questionFor171 = promptedL;
        question.dialogueFor171 = baseListen;
        question.questionDesFor161 = questionFor161;
        question.isPlayer = (validCount == 1);
        mFinalTestPaperL.add(question);
      }
    }
  }


  /**
   * 按题型分组，再逐组生成
   */
  private void convertFor173With174(final TestPaperEntity parentBean, final TestPaperEntity sectionBean, final List<TestPaperEntity> datas) {
    // Items are bucketed by category, and the buckets are converted in a fixed order. Output is
    // ordered by category first and by original position only within a bucket. Example:
    // [spoken-info A, record B, spoken-info C], all groups, comes out as [B, A, C]. Items of other
    // categories add nothing.
    if (datas == null || datas.size() <= 0) {
      return;
    }

    List<TestPaperEntity> beans173 = new ArrayList<>();
    List<TestPaperEntity> beans174 = new ArrayList<>();
    List<TestPaperEntity> beans171 = new ArrayList<>();
    List<TestPaperEntity> beans161 = new ArrayList<>();
    List<TestPaperEntity> beans170 = new ArrayList<>();
    List<TestPaperEntity> beans160 = new ArrayList<>();
    //然后在分类型生成
    for (int i = 0; i < datas.size(); i++) {
      TestPaperEntity question = datas.get(i);
      if (question == null) continue;
      if (question.category == QuestionType.MOCK_TYPE_ORAL_INFORMATION_RECORD) {
        beans173.add(question);
      } else if (question.category == QuestionType.MOCK_TYPE_SPOKEN_INFORMATION) {
        // Spoken-information items without flag 174769 get addViewFlag, which makes convertFor173
        // leave their bigQuestion unset.
        if (question.categoryFlag != 174769) {
          question.addViewFlag = true;
        }
        beans174.add(question);
      } else if (question.category == QuestionType.MOCK_TYPE_ORAL_LISTENING_INFORMATION) {
        beans171.add(question);
      } else if (question.category == QuestionType.MOCK_TYPE_SITUATIONAL_RESPONSE) {
        beans161.add(question);
      } else if (question.category == QuestionType.MOCK_TYPE_ORAL_READING) {
        if (question.categoryFlag == 1607691) {
          beans170.add(question);
        } else {
          // Plain reading items get flag 1600 in place of their original flag before grouping.
          question.categoryFlag = 1600;
          beans160.add(question);
        }
      }

    }

    // Each bucket is converted separately, so isPlayer restarts at the first item of every bucket.
    convertFor173(parentBean, sectionBean, beans173);
    convertFor173(parentBean, sectionBean, beans174);
    convertFor173(parentBean, sectionBean, beans171);
    convertFor173(parentBean, sectionBean, beans161);
    convertFor173(parentBean, sectionBean, beans170);
    convertFor173(parentBean, sectionBean, beans160);
  }

  /**
   * Emits only group items (21). For each one, dataL collects the children into questionFor173,
   * together with the item itself when it is an information-record item.
   */
  private void convertFor173(TestPaperEntity parentBean, TestPaperEntity sectionBean, List<TestPaperEntity> parentList) {
    if (parentList == null || parentList.size() <= 0) {
      return;
    }
    for (int i = 0; i < parentList.size(); i++) {
      TestPaperEntity question = parentList.get(i);
      if (question == null) continue;
      List<TestPaperEntity> dataL = new ArrayList<>();

      if (question.stitleType == 21) {
        if (question.category == QuestionType.MOCK_TYPE_ORAL_INFORMATION_RECORD) {
          dataL.add(question);
        }
        List<TestPaperEntity> childList = question.child;
        // With flag 174769, the first child becomes the emitted entity and is removed from the
        // group. The emitted entity takes the id of the last remaining child that has flag 174769
        // and stitleType 5.
        if (null != childList && childList.size() > 0 && question.categoryFlag == 174769) {
          question = childList.get(0);
          childList.remove(0);
        }

        for (int j = 0; j < childList.size(); j++) {
          TestPaperEntity entity = childList.get(j);
          if (entity != null && entity.categoryFlag == 174769 && entity.stitleType == 5) {
            question.id = entity.id;
          }
          dataL.add(entity);
        }

        // bigQuestion is set only when the emitted entity's addViewFlag is false.
        // Information-record items also get the section as bigQuestionDes; every other category
        // points bigQuestionDes at the entity itself.
        if (!question.addViewFlag) {
          question.bigQuestion = parentBean;
          if (question.category == QuestionType.MOCK_TYPE_ORAL_INFORMATION_RECORD) {
            question.bigQuestionDes = sectionBean;
          }
        }
        if (question.category != QuestionType.MOCK_TYPE_ORAL_INFORMATION_RECORD) {
          question.bigQuestionDes = question;
        }
        question.questionFor173 = dataL;

        // Situational-response items keep the isPlayer value their caller set; others are playable
        // only when first in this list.
        if (question.category != QuestionType.MOCK_TYPE_SITUATIONAL_RESPONSE) {
          question.isPlayer = (i == 0);
        }
        mFinalTestPaperL.add(question);
      }
    }
  }

  /**
   * Rewrites the title text in place as flag, a space and the text, and adds the score when it
   * parses as a positive number. Flag 1, text "Listen" and score "10" give "1 Listen (计10分)",
   * while "0" adds no score. A non-numeric score makes parseDouble throw NumberFormatException.
   */
  private void createTitle(TestPaperEntity entity) {
    if (entity == null) {
      return;
    }
    if (!TextUtils.isEmpty(entity.score) && !(Double.parseDouble(entity.score) <= 0.0)) {
      entity.astring = entity.flag + " " + entity.astring + " (计" + entity.score + "分)";
    } else {
      entity.astring = entity.flag + " " + entity.astring;
    }
  }

  /**
   * The first item, and any item with flag 161020, goes alone through convertFor173. For the rest,
   * child 0 is kept as a second description, and the other children are grouped into pages by
   * pageFlag.
   */
  private void convertFor174(final TestPaperEntity parentQuestion, TestPaperEntity sectionBean, List<TestPaperEntity>
      parentList) {
    if (parentList == null || parentList.size() <= 0) {
      return;
    }

    for (int i = 0; i < parentList.size(); i++) {
      TestPaperEntity question = parentList.get(i);
      if (i == 0) {

        List<TestPaperEntity> list = new ArrayList<>();
        list.add(question);
        convertFor173(parentQuestion, sectionBean, list);

      } else if (question.categoryFlag == 161020) {

        List<TestPaperEntity> list = new ArrayList<>();
        list.add(question);
        convertFor173(parentQuestion, sectionBean, list);
      } else {
        TestPaperEntity parentQuestion2 = null;
        // Starting at -1 means child 1 opens a new page unless its own pageFlag is -1.
        int pageFlag = -1;
        List<TestPaperEntity> childList = question.child;
        if (null != childList && childList.size() > 0) {
          TestPaperEntity parentQuestion3 = null;
          for (int j = 0; j < childList.size(); j++) {
            TestPaperEntity entity = childList.get(j);
            if (j == 0) {
              parentQuestion3 = entity;
              continue;
            }
            // A child whose pageFlag differs from the previous child's is emitted as a page
            // question and linked to the section, the item and child 0. Only child 1 is isPlayer.
            if (entity.pageFlag != pageFlag) {
              pageFlag = entity.pageFlag;
              parentQuestion2 = entity;
              parentQuestion2.bigQuestion = parentQuestion;
              parentQuestion2.bigQuestionDes = question;
              parentQuestion2.bigQuestionDes2 = parentQuestion3;
              parentQuestion2.isPlayer = (j == 1);
              parentQuestion2.category = QuestionType.MOCK_TYPE_SPOKEN_INFORMATION;
              TLogHelper.warn("Torment_9482", "parentQuestion: " + parentQuestion2.id);
              mFinalTestPaperL.add(parentQuestion2);

            } else {
              // A following child on the same page is attached as questionFor174. The page
              // question takes its id, and the child's id gets "90" appended, so child id "57"
              // leaves the question "57" and the child "5790". A third child on that page replaces
              // the attachment.
              if (parentQuestion2 != null) {
                parentQuestion2.id = entity.id;
                entity.id += "90";
                parentQuestion2.questionFor174 = entity;
                TLogHelper.warn("torment_9996", "parentQuestion: " + parentQuestion2.id);
                TLogHelper.warn("torment_9996", "question: " + entity.id);

              }
            }
          }
        }
      }
    }
  }


  /**
   * Passages are shared across questions as in the reading converter. Emitted items are restamped
   * with the reading category, so later code treats them as reading items.
   */
  private void convertOralExpressionQuestionsDatasFor162(TestPaperEntity datas, List<TestPaperEntity> dataL, TestPaperEntity descriptionDataL) {
    List<TestPaperEntity> promptedL = new ArrayList<>(); // 文段集合

    for (int i = 0; i < dataL.size(); i++) {
      TestPaperEntity questionEntityBase = dataL.get(i);
      if (questionEntityBase.stitleType == 2) {
        //文段
        promptedL.add(questionEntityBase);
      } else if (questionEntityBase.stitleType == 5) {
        //小题
        questionEntityBase.promptChilds = promptedL;
        questionEntityBase.description = descriptionDataL;
        questionEntityBase.isPlayer = true;
        questionEntityBase.category = QuestionType.MOCK_TYPE_ORAL_READING;
        mFinalTestPaperL.add(questionEntityBase);
      }
    }
    TLogHelper.warn(TAG, "convertOralExpressionQuestionsDatasFor162");
  }


}
