/*
 * Collects shared constants used across screens: keys for values passed between them, score grade
 * thresholds, task, composition and role-play parameter keys, and preference keys. The key strings
 * in this interface are all distinct, so values stored under different constants in the same map
 * cannot overwrite one another.
 */
package com.galnerex.mrouter;

/**
 * Interface fields are implicitly public, static and final, so each bare declaration below is a
 * compile-time constant. An implementing class can use them unqualified.
 */
public interface XSConstant {
    /**
     * 全局数量
     */
    float RATE_SCALE = 1.07f;
    /**
     * 存放在intent中的对象的key
     */
    String XS_PARCELABLE_DATA = "xs_parcelable_data";

    /**
     * This key is separate from XS_PARCELABLE_DATA, so a score object and a main data object can
     * travel in the same intent without replacing each other.
     */
    String XS_PARCELABLE_SCORE_DATA = "xs_parcelable_score";

    /**
     * xs score
     */
    int XS_SCORE_GRADE_LEVEL_PERFECT = 85;
    /**
     * The grade thresholds descend 85, 60, 0. Checked from highest to lowest, a score of 72 meets
     * 60 but not 85, and any non-negative score meets the last level.
     */
    int XS_SCORE_GRADE_LEVEL_GRATE = 60;
    int XS_SCORE_GRADE_LEVEL_FIGHTING = 0;

    /**
     * xs wroog book
     */
    String XS_WROOG_BOOK_IS_WROOG = "xs_wroog_book_is_wroog";

    /**
     * role play traffic
     */
    String XS_PARCELABLE_ROLE_PLAY_DATA = "xs_parcelable_role_play_data";

    /**
     * Every role-play key shares the "xs_parcelable_role_play_" prefix, which keeps them apart
     * from the other extras keys here.
     */
    String XS_PARCELABLE_ROLE_PLAY_IS_SHOW_DIALOG = "xs_parcelable_role_play_is_show_dialog";

    String XS_PARCELABLE_ROLE_PLAY_DATA_TIME = "xs_parcelable_role_play_data_time";

    String XS_PARCELABLE_ROLE_PLAY_DATA_RESULT_ID = "xs_parcelable_role_play_data_result_id";

    String XS_PARCELABLE_ROLE_PLAY_DATA_COMPLETE = "xs_parcelable_role_play_data_complete";

    String XS_PARCELABLE_ROLE_PLAY_DATA_IS_PRACTICE = "xs_parcelable_role_play_data_is_practice";

    String XS_PARCELABLE_ROLE_PLAY_DATA_CATEGORY = "xs_parcelable_role_play_data_category";

    String XS_PARCELABLE_ROLE_PLAY_DATA_PREVIEW_ENTITY = "xs_parcelable_role_play_data_preview_entity";

    String XS_PARCELABLE_ROLE_PLAY_ANSWER_CURRENT_TIME = "xs_parcelable_role_play_answer_current_time";

    String XS_PARCELABLE_ROLE_PLAY_ANSWER_TOTAL_TIME = "xs_parcelable_role_play_answer_total_time";

    String PRACTICE_TYPE_SENTENCE = "sentence";
    String PRACTICE_TYPE_WORD = "word";
    String PRACTICE_TYPE_ROLE_PLAY = "";

    /**
     * xs dubbing
     */
    String XS_PREVIEW_URLS = "xs_preview_urls";

    /**
     * 角色扮演返回列表的cmd key 和vale
     */
    String XS_PARCELABLE_ROLE_PLAY_CMD_CONTINUE_KEY = "xs_parcelable_role_play_cmd_continue";

    String XS_PARCELABLE_ROLE_PLAY_CMD_CONTINUE_VALUE = "xs_parcelable_role_play_cmd_continue_value";

    /**
     * The key above names the entry, and this string and the previous one are the values it can
     * hold. They differ only by the trailing "_1", so compare whole strings with equals.
     */
    String XS_PARCELABLE_ROLE_PLAY_CMD_CONTINUE_VALUE_BACK_TO_LIST = "xs_parcelable_role_play_cmd_continue_value_1";

    /**
     * The stored text is "isPreview", not a form of the constant's name.
     */
    String ROLE_PLAY_HAS_NEXT = "isPreview";


    /**
     * This key is hyphenated, unlike the underscore keys elsewhere in this interface.
     */
    String ACCESS_TOKEN = "access-token";

    String VER = "1.0.1";
    String VER_KEY = "ver";

    /**
     * task page
     */
    String TASK_DETAIL = "task_detail.result_id";
    /**
     * The task keys use a dotted "task_detail." namespace, so none of them can equal the
     * underscore-style keys above.
     */
    String TASK_DETAIL_CATEGORY = "task_detail.category_id";
    String TASK_DETAIL_SCORE = "task_detail.score";
    String TASK_DETAIL_IS_PRACTICE = "task_detail.is_practice";
    String TASK_DETAIL_PRACTICE_BOOK_ID = "task_detail.book_id";
    String TASK_DETAIL_PRACTICE_LESSON_ID = "task_detail.lesson_id";
    String TASK_DETAIL_PRACTICE_UNIT_ID = "task_detail.unit_id";
    String TASK_DETAIL_PRACTICE_FULL_NAME = "task_detail.full_name";
    String TASK_DETAIL_PRACTICE_TITLE_NAME = "task_detail.title_name";
    String TASK_DETAIL_PRACTICE_CONTENT_JSON = "task_detail.content_json";
    String TASK_JON_DETAIL_INFO = "task_detail.data";
    String TASK_JON_DETAIL_INFO_PRACTICE = "task_detail.data.practice";
    String TASK_NOT_STARTED = "task_not_started.list";
    /**
     * These phone-skill keys mirror the task_detail book, lesson and unit keys but use a
     * "phone_skill." namespace, so the two sets never collide.
     */
    String TASK_DETAIL_PRACTICE_PHONE_SKILL_BOOK_ID = "phone_skill.book_id";
    String TASK_DETAIL_PRACTICE_PHONE_SKILL_LESSION_ID = "phone_skill.lesson_id";
    String TASK_DETAIL_PRACTICE_PHONE_SKILL_UNIT_ID = "phone_skill.unit_id";
    String TASK_DETAIL_PRACTICE_PHONE_SKILL_PRO = "phone_skill.phone";

    /**
     * xs interactive
     */
    String XS_PARCELABLE_INTERACTIVE_REDO_SUCCESS =  "xs_parcelable_interactive_redo_success";

    /**
     * xs task composition work detail
     */
    String TASK_COMPOSITION_WORK_DETAIL_RESULT_ID = "composition_work_detail.result_id";

    String TASK_COMPOSITION_WORK_DETAIL_TITLE = "composition_work_detail.title";

    String TASK_COMPOSITION_WORK_DETAIL_CATEGORY = "composition_work_detail.category";


    /**
     * xs task composition work score detail
     */
    String TASK_COMPOSITION_WORK_SCORE_DETAIL_RESULT_ID = "composition_work_score_detail.result_id";

    /**
     * The title and category keys here use "composition_work_scoredetail." without the underscore,
     * while the result id key uses "composition_work_score_detail.". Reference all three through
     * the constants.
     */
    String TASK_COMPOSITION_WORK_SCORE_DETAIL_TITLE = "composition_work_scoredetail.title";

    String TASK_COMPOSITION_WORK_SCORE_DETAIL_CATEGORY = "composition_work_scoredetail.category";

    /**
     * sp key
     */
    String MOCK_EXAM_FILTER_KEY_V1 = "mock_filter_key_v1";
    /**
     * The versioned and unversioned filter keys are different strings, so a value saved under one
     * is not read back under the other.
     */
    String MOCK_EXAM_FILTER_KEY = "mock_filter_key";

    /**
     * key 对话列表
     */
    String TASK_DUBBINGPREVIEWLISTACTIVITY_VIDEODUBBING = "DubbingPreviewListActivity.videoDubbing";

}
