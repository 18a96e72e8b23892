/*
 * Model for one question-category row, built by one of two factories. createEntity reads an
 * assignment CategoryBean and keeps it, which getTaskId and getId rely on. createPracticeEntity
 * reads a textbook category, marks the item as practice, stores the lesson id and preload list,
 * and leaves categoryBean null. Both map the category code to an icon drawable and to a count
 * label formatted with the question quantity, falling back to the word icon and the big-question
 * label. getCategoryType turns the stored category into a string key for four types and into the
 * number itself for any other code.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.galnerex.interactive.R;

import java.util.List;

import unnamed.ViewUtil;

/**
 * @desc 大题item实体类
 */

public class XSInteractiveItemEntity {
    /**
     * Set only by createEntity; getTaskId, getId and the item delegate read it.
     */
    public XSUnFinishWorkDetailEntity.CategoryBean categoryBean;
    /**
     * Set only by createPracticeEntity.
     */
    public TextBookDetail.LessonsBean.CategorysBean practiceCategoryBean;

    public String name;
    /**
     * Question type code, compared against QuestionType constants in both factories and in
     * getCategoryType.
     */
    public int category;
    /**
     * Question quantity, taken from either source.
     */
    public int numbers;
    /**
     * Drawable resource id chosen by the factories and shown by the item delegate.
     */
    public int iconType;
    /**
     * Count label: the quantity formatted into a per-type string resource.
     */
    public String numberText;
    /**
     * True only for items from createPracticeEntity.
     */
    public boolean isPractice;
    /**
     * Lesson the practice item belongs to; null for assignment items.
     */
    public String lessonId;

    /**
     * Preload list copied from the practice category; null for items from createEntity.
     */
    public List<String> proLoads;

    /**
     * Builds a practice item. Words, sentences and role play get an app-dependent icon from
     * getProductFlavorsPic; the other listed types get a fixed icon; unlisted codes keep the word
     * icon with the big-question label. The open-question code has no case here, so it takes the
     * default branch.
     */
    public static XSInteractiveItemEntity createPracticeEntity(TextBookDetail.LessonsBean.CategorysBean categorysBean, String lessonId) {
        XSInteractiveItemEntity result = new XSInteractiveItemEntity();
        result.practiceCategoryBean = categorysBean;
        int category = categorysBean.getCategory();
        result.category = category;
        result.isPractice = true;
        result.lessonId = lessonId;
        result.name = categorysBean.getAname();
        // The problem count feeds both numbers and the formatted label.
        int quantity = categorysBean.getProblem_num();
        result.numbers = quantity;
        result.proLoads = categorysBean.getPreload();
        // Default icon, kept for any category not matched below.
        int iconType = R.drawable.ssound_ic_types_word;
        switch (category) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                iconType = getProductFlavorsPic(QuestionType.TASK_JOB_TYPE_WORDS);
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_words, quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                iconType = getProductFlavorsPic(QuestionType.TASK_JOB_TYPE_SENTENCE);
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_sentence, quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                iconType = R.drawable.ssound_ic_types_article_dictation;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_lesson, quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                iconType = getProductFlavorsPic(QuestionType.TASK_JOB_TYPE_ROLE_PLAY);
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_role_play, quantity);
                break;
            // Dictation and single choice share the common count label.
            case QuestionType.TASK_JOB_TYPE_DICTATION:
                iconType = R.drawable.ssound_ic_types_dictation;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_common, quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                iconType = R.drawable.ssound_ic_types_single_select;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_common, quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
                iconType = R.drawable.ssound_ic_types_accomplish_sentence;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_big_question, quantity);
                break;
            // Cloze and reading comprehension share the per-passage label and differ only in icon.
            case QuestionType.TASK_JOB_TYPE_CLOSE:
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                iconType = (category == QuestionType.TASK_JOB_TYPE_CLOSE)
                        ? R.drawable.ssound_ic_types_cloze : R.drawable.ssound_ic_types_reading;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_pian, quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
                iconType = R.drawable.ssound_ic_types_complete;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_big_question, quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                iconType = R.drawable.ssound_ic_types_translate;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_big_question, quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_WRITING:
                iconType = R.drawable.ssound_ic_types_composition;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_big_question, quantity);
                break;
            // Unknown codes still get a label, so numberText is set on every path.
            default:
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_big_question, quantity);
                break;
        }
        result.iconType = iconType;
        return result;
    }

    /**
     * Builds an assignment item from a CategoryBean. Unlike the practice factory, every listed
     * type uses a fixed icon, and open questions get their own icon with the big-question label.
     */
    public static XSInteractiveItemEntity createEntity(XSUnFinishWorkDetailEntity.CategoryBean categoryBean) {
        XSInteractiveItemEntity result = new XSInteractiveItemEntity();
        result.categoryBean = categoryBean;
        result.category = categoryBean.category;
        result.name = categoryBean.name;
        result.numbers = categoryBean.quantity;
        // The word icon serves both the words case and the fallback for unknown categories.
        int iconType = R.drawable.ssound_ic_types_word;
        // The cases mirror createPracticeEntity apart from the icon choices and the extra
        // open-question case.
        switch (categoryBean.category) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                iconType = R.drawable.ssound_ic_types_word;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_words, categoryBean.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                iconType = R.drawable.ssound_ic_types_sentence;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_sentence, categoryBean.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                iconType = R.drawable.ssound_ic_types_article_dictation;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_lesson, categoryBean.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                iconType = R.drawable.ssound_ic_types_playrole;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_role_play, categoryBean.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_DICTATION:
                iconType = R.drawable.ssound_ic_types_dictation;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_common, categoryBean.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION:
                iconType = R.drawable.ssound_ic_types_open;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_big_question, categoryBean.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                iconType = R.drawable.ssound_ic_types_single_select;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_common, categoryBean.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
                iconType = R.drawable.ssound_ic_types_accomplish_sentence;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_big_question, categoryBean.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_CLOSE:
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                iconType = (categoryBean.category == QuestionType.TASK_JOB_TYPE_CLOSE)
                        ? R.drawable.ssound_ic_types_cloze : R.drawable.ssound_ic_types_reading;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_pian, categoryBean.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
                iconType = R.drawable.ssound_ic_types_complete;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_big_question, categoryBean.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                iconType = R.drawable.ssound_ic_types_translate;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_big_question, categoryBean.quantity);
                break;
            case QuestionType.TASK_JOB_TYPE_WRITING:
                iconType = R.drawable.ssound_ic_types_composition;
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_big_question, categoryBean.quantity);
                break;
            default:
                result.numberText = ViewUtil.getString(R.string.ssound_txt_interactive_type_big_question, categoryBean.quantity);
                break;
        }
        result.iconType = iconType;
        return result;
    }

    /**
     * Only valid for items from createEntity, because practice items have a null categoryBean.
     */
    public String getTaskId() {
        return categoryBean.task_id;
    }

    /**
     * Same precondition as getTaskId.
     */
    public String getId() {
        return categoryBean.id;
    }

    /**
     * Maps the four speaking types to string keys. Any other code n becomes String.valueOf(n),
     * because type starts as "" and the int is appended to it.
     */
    public String getCategoryType() {
        String type = "";
        switch (category) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                type = "word";
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                type = "sentence";
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                type = "text";
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                type = "rolePlay";
                break;
            default:
                type += category;
                break;

        }

        return type;
    }


    /**
     * Chooses the practice icon for words, sentences or role play from one of three drawable sets,
     * picked by the configured app id. Ids other than the two compared fall to the plain set. The
     * id is read on each call, so the icon reflects the configuration when the entity is built.
     */
    private static int getProductFlavorsPic(int category) {
        int pic;
        String s = AppConfigHelper.instance().getAppId();
        if (TextUtils.equals(s, "ats")) {
            // Only WORDS and SENTENCE are tested, so every other category, including ROLE_PLAY,
            // gets the role icon; the same holds in all three sets.
            if (category == QuestionType.TASK_JOB_TYPE_WORDS)//单词
                pic = R.drawable.ssound_ic_practice_types_word_blue;
            else if (category == QuestionType.TASK_JOB_TYPE_SENTENCE)//句子
                pic = R.drawable.ssound_ic_practice_types_sent_blue;
            else//对话
                pic = R.drawable.ssound_ic_practice_types_role_blue;

        } else if (TextUtils.equals(s, "APP_ID_PLACEHOLDER")) {

            if (category == QuestionType.TASK_JOB_TYPE_WORDS)//单词
                pic = R.drawable.ssound_ic_practice_types_word_green;
            else if (category == QuestionType.TASK_JOB_TYPE_SENTENCE)//句子
                pic = R.drawable.ssound_ic_practice_types_sent_green;
            else//对话
                pic = R.drawable.ssound_ic_practice_types_role_green;
        } else {

            if (category == QuestionType.TASK_JOB_TYPE_WORDS)//单词
                pic = R.drawable.ssound_ic_practice_types_word;
            else if (category == QuestionType.TASK_JOB_TYPE_SENTENCE)//句子
                pic = R.drawable.ssound_ic_practice_types_sent;
            else//对话
                pic = R.drawable.ssound_ic_practice_types_role;
        }

        return pic;
    }

}
