/*
 * Defines the path strings for the app's destinations as public constants on a class with no
 * methods and no instance state. Each public value joins a private group prefix such as "/pay" or
 * "/login" with an "/activity_..." name. Every public path therefore has exactly two segments,
 * "/group/activity_name". Every value is a static final String built only from literals and other
 * such constants, so the language folds each concatenation into one compile-time constant. That
 * lets the paths be used wherever Java needs a constant expression, such as annotation values or
 * switch case labels.
 */
package com.galnerex.mrouter;

/**
 * All members are static, so callers read the paths through the class name and never need an
 * instance. Every comparison against these paths is exact string equality, so case, underscores
 * and the group prefix all count.
 */
public class RouterUrl {

    private static final String PROJECT_MAIN = "/main";

    /**
     * Group prefix for the two pay paths below, giving "/pay/activity_vip_center" and
     * "/pay/activity_vip_info".
     */
    private static final String MODULE_PAY = "/pay";

    /**
     * home page
     **/
    public static final String MAIN_ACTIVITY_HOME = "/main/activity_home";


    /**
     * pay module
     **/
    public static final String PAY_ACTIVITY_VIP_CENTER = MODULE_PAY + "/activity_vip_center";
    public static final String PAY_ACTIVITY_VIP_INFO = MODULE_PAY + "/activity_vip_info";

    /** composition **/
    private static final String MODULE_COMPOSITION = "/mcomposition";
    /**
     * The composition group's prefix is "/mcomposition", not the word in the constant names, so
     * this value is "/mcomposition/activity_composition_correct".
     */
    public static final String MODULE_COMPOSITION_CORRECT = MODULE_COMPOSITION + "/activity_composition_correct";
    public static final String MODULE_COMPOSITION_HELP = MODULE_COMPOSITION + "/activity_composition_help";
    /**
     * Strings are case-sensitive. This value ends in "work_Detail" with a capital D, and the next
     * one ends in "score_Detail", so any code that spells these paths by hand must match that case
     * exactly.
     */
    public static final String MODULE_COMPOSITION_WORK_DETAIL = MODULE_COMPOSITION + "/activity_composition_work_Detail";
    public static final String MODULE_COMPOSITION_WORK_SCORE_DETAIL = MODULE_COMPOSITION + "/activity_composition_work_score_Detail";

    /**
     * module of datum
     */
    private static final String MODULE_MY = "/my";
    /**
     * The text here does not follow the constant's name: MY_ACTIVITY_SETTING resolves to
     * "/my/activity_my". Refer to it through the constant rather than rebuilding the path from the
     * name.
     */
    public static final String MY_ACTIVITY_SETTING = MODULE_MY + "/activity_my";
    public static final String MY_ACTIVITY_ABOUT_US = MODULE_MY + "/activity_about_us";
    public static final String MY_ACTIVITY_CONVERT_CODE = MODULE_MY + "/activity_convert_code";
    public static final String MY_ACTIVITY_COMMON_PROBLEM = MODULE_MY  + "/activity_common_problem";
    public static final String MY_ACTIVITY_FEED_BACK = MODULE_MY + "/activity_feed_back";
    public static final String MY_ACTIVITY_MODIFY_PASSWORD = MODULE_MY + "/activity_modify_password";
    public static final String MY_ACTIVITY_SETTING_NAME = MODULE_MY + "/activity_setting_name";
    public static final String MY_ACTIVITY_SETTING_MOBILE = MODULE_MY + "/activity_setting_mobile";
    public static final String MY_ACTIVITY_SETTING_MOBILE_ONE = MODULE_MY + "/activity_setting_mobile_one";
    public static final String MY_ACTIVITY_MY_CLASS = MODULE_MY + "/activity_my_class";
    public static final String MY_ACTIVITY_ADD_CLASS = MODULE_MY + "/activity_add_class";
    public static final String MY_ACTIVITY_USER_NEED_KNOW = MODULE_MY + "/activity_user_need_know";
    public static final String MY_ACTIVITY_UPDATE_WARNING = MODULE_MY + "/activity_update_warning";

    /**
     * module of dubbing
     */
    private static final String MODULE_DUBBING = "/dubbing";
    public static final String DUBBING_ACTIVITY_LIST = MODULE_DUBBING + "/activity_dubbing_list";
    public static final String DUBBING_ACTIVITY_HISTORY = MODULE_DUBBING + "/activity_dubbing_history";
    public static final String DUBBING_ACTIVITY_PREVIEW_LIST = MODULE_DUBBING + "/activity_dubbing_preview_list";
    /**
     * DUBBING_WORKING_DESC resolves to "/dubbing/activity_dubbing_desc", with no "working" in the
     * path.
     */
    public static final String DUBBING_WORKING_DESC = MODULE_DUBBING + "/activity_dubbing_desc";
    public static final String DUBBING_ACTIVITY_INFO = MODULE_DUBBING + "/activity_dubbing_info";
    public static final String DUBBING_ACTIVITY_DUBBING = MODULE_DUBBING + "/activity_dubbing";
    public static final String DUBBING_EXERCISE_RECORD= MODULE_DUBBING + "/activity_exercise_record";
    /**
     * module of login
     */
    private static final String MODULE_LOGIN = "/login";
    public static final String LOGIN_ACTIVITY_FIND_PASSWORD = MODULE_LOGIN + "/activity_find_password";
    /**
     * The path text is "/login/activity_reset_password". Code that references it must use the
     * constant name exactly as declared here.
     */
    public static final String LOGIN_ACTIVITY_RESET_PASSORD = MODULE_LOGIN + "/activity_reset_password";
    public static final String LOGIN_ACTIVITY_FIND_BY_EMAIL = MODULE_LOGIN + "/activity_find_by_email";
    public static final String LOGIN_ACTIVITY_FIND_PASSWORD_BY_MOBILE = MODULE_LOGIN + "/activity_find_password_by_mobile";
    public static final String LOGIN_ACTIVITY_LOGIN = MODULE_LOGIN + "/activity_login";
    public static final String LOGIN_ACTIVITY_REGISTER = MODULE_LOGIN + "/activity_register";
    public static final String LOGIN_ACTIVITY_REGISTER_ONE = MODULE_LOGIN + "/activity_register_one";
    public static final String LOGIN_ACTIVITY_REGISTER_TWO = MODULE_LOGIN + "/activity_register_two";

    /**
     * module of task
     */
    private static final String MODULE_TASK = "/task";
    public static final String MODULE_TASK_RECORD = MODULE_TASK + "/activity_task_record";
    /**
     * The second segment drops the group word, so this is "/task/activity_not_started", not
     * "/task/activity_task_not_started".
     */
    public static final String MODULE_TASK_NOT_STARTED = MODULE_TASK + "/activity_not_started";
    public static final String MODULE_TASK_RECORD_DETAIL = MODULE_TASK + "/activity_task_record_detail";

    /**
     * module of task interactive
     */
    private static final String MODULE_TASK_INTERACTIVE = "/interactive";
    /**
     * The interactive task paths sit under their own "/interactive" prefix rather than "/task".
     * Task screens are therefore split across two groups even though the constant names all start
     * with MODULE_TASK.
     */
    public static final String MODULE_TASK_INTERACTIVE_ANSWER_DETAILS = MODULE_TASK_INTERACTIVE + "/activity_interactive_answer_details";
    public static final String MODULE_TASK_INTERACTIVE_ANSWER_MENU = MODULE_TASK_INTERACTIVE + "/activity_interactive_answer_menu";
    public static final String MODULE_TASK_INTERACTIVE_DETAIL = MODULE_TASK_INTERACTIVE + "/activity_interactive_task";
    public static final String MODULE_TASK_INTERACTIVE_CHOICE_SINGLE = MODULE_TASK_INTERACTIVE + "/activity_job_task_choice_single";
    public static final String MODULE_TASK_INTERACTIVE_COMPLETE_SENTENCE = MODULE_TASK_INTERACTIVE + "/activity_job_task_complete_sentence";
    public static final String MODULE_TASK_INTERACTIVE_COMPLETION = MODULE_TASK_INTERACTIVE + "/activity_job_task_completion";
    public static final String MODULE_TASK_INTERACTIVE_DICTATION = MODULE_TASK_INTERACTIVE + "/activity_job_task_dictation";
    public static final String MODULE_TASK_INTERACTIVE_DICTATION_PREVIEW = MODULE_TASK_INTERACTIVE + "/activity_job_task_dictation_preview";
    public static final String MODULE_TASK_INTERACTIVE_OPEN_QUESTION = MODULE_TASK_INTERACTIVE + "/activity_job_task_open_question";
    public static final String MODULE_TASK_INTERACTIVE_READING_COMPREHENSION = MODULE_TASK_INTERACTIVE + "/activity_job_task_reading_comprehension";
    public static final String MODULE_TASK_INTERACTIVE_ROLE_PLAY = MODULE_TASK_INTERACTIVE + "/activity_job_task_role_play";
    public static final String MODULE_TASK_INTERACTIVE_ROLE_PLAY_PREVIEW = MODULE_TASK_INTERACTIVE + "/activity_job_task_role_play_preview";
    public static final String MODULE_TASK_INTERACTIVE_SENTENCE = MODULE_TASK_INTERACTIVE + "/activity_job_task_sentence";
    public static final String MODULE_TASK_INTERACTIVE_SENTENCE_PREVIEW = MODULE_TASK_INTERACTIVE + "/activity_job_task_sentence_preview";
    public static final String MODULE_TASK_INTERACTIVE_CLOSE = MODULE_TASK_INTERACTIVE + "/activity_job_task_close";
    public static final String MODULE_TASK_INTERACTIVE_WORDS = MODULE_TASK_INTERACTIVE + "/activity_job_task_words";
    public static final String MODULE_TASK_INTERACTIVE_WORDS_PREVIEW = MODULE_TASK_INTERACTIVE + "/activity_job_task_words_preview";
    public static final String MODULE_TASK_INTERACTIVE_TEXT = MODULE_TASK_INTERACTIVE + "/activity_job_task_text";
    public static final String MODULE_TASK_INTERACTIVE_TEXT_PREVIEW = MODULE_TASK_INTERACTIVE + "/activity_job_task_text_preview";
    /**
     * Both the constant names and the path text use the spelling "wroog". This matches the
     * XSConstant key XS_WROOG_BOOK_IS_WROOG, so keep the spelling when searching for related code.
     */
    public static final String MODULE_TASK_INTERACTIVE_ACTIVITY_WROOG_BOOK = MODULE_TASK_INTERACTIVE + "/activity_wroog_book";
    public static final String MODULE_TASK_INTERACTIVE_ACTIVITY_WROOG_BOOK_CORRECT = MODULE_TASK_INTERACTIVE + "/activity_wroog_book_correct";
    public static final String MODULE_TASK_INTERACTIVE_WRITING = MODULE_TASK_INTERACTIVE + "/activity_job_task_writing";
    public static final String MODULE_TASK_INTERACTIVE_TRANSLATION = MODULE_TASK_INTERACTIVE + "/activity_job_task_translation";
    /**
     * Although the name says MODULE_TASK, this path uses the interactive prefix and resolves to
     * "/interactive/activity_phone_skill".
     */
    public static final String MODULE_TASK_PHONE_SKILL = MODULE_TASK_INTERACTIVE + "/activity_phone_skill";

    /**
     * module of H5
     */
    private static final String MODULE_H5 = "/h5";
    public static final String H5_ACTIVITY_BROWSER = MODULE_H5 + "/activity_browser";
    /**
     * This shares its second segment with MY_ACTIVITY_ADD_CLASS. Only the group differs
     * ("/h5/activity_add_class" versus "/my/activity_add_class"), so the two remain distinct
     * paths.
     */
    public static final String H5_ACTIVITY_ADD_CLASS = MODULE_H5 + "/activity_add_class";

    /**
     * module of main
     */
    public static final String MAIN_ACTIVITY_OPERATION = "/main/activity_operation";
    /**
     * Like MAIN_ACTIVITY_HOME, the "/main" paths are written as full literals rather than built
     * from a prefix constant. Renaming the "/main" group means editing each of these literals.
     */
    public static final String MAIN_ACTIVITY_WEB_VIEW = "/main/activity_web_view";

    /**
     * module of home work
     */
    private static final String MODULE_HOME_WORK = "/home_work";
    /**
     * The name starts with H5_, but the path takes the "/home_work" prefix, giving
     * "/home_work/activity_homework_provider", not an "/h5" path.
     */
    public static final String H5_ACTIVITY_PROVIDER = MODULE_HOME_WORK + "/activity_homework_provider";

    /**
     * module of practice
     */
    private static final String MODULE_PRACTICE = "/practice";
    public static final String MODULE_PRACTICE_CHOOSE_BOOK = MODULE_PRACTICE + "/activity_choose_book";

    /**
     * module of mock exam
     */
    private static final String MODULT_MOCK_EXAM = "/mock_exam";
    /**
     * The mock exam prefix "/mock_exam" produces, for example, "/mock_exam/activity_answer_home".
     * All six paths in this group share that first segment.
     */
    public static final String MOCK_EXAM_ACTIVITY_ANSWER_HOME = MODULT_MOCK_EXAM + "/activity_answer_home";
    public static final String MOCK_EXAM_ACTIVITY_TEST_PAPER = MODULT_MOCK_EXAM + "/activity_test_paper";
    public static final String MOCK_EXAM_ACTIVITY_RECORDS = MODULT_MOCK_EXAM + "/activity_records";
    public static final String MOCK_EXAM_ACTIVITY_SCHOOL_REPORT = MODULT_MOCK_EXAM + "/activity_school_report";
    public static final String MOCK_EXAM_ACTIVITY_ADDRESS = MODULT_MOCK_EXAM + "/activity_address";
    public static final String MOCK_EXAM_ACTIVITY_PENDING_UPLOAD = MODULT_MOCK_EXAM + "/activity_pending_upload";

    /**
     * module of net check
     */
    private static final String MODULE_NET = "/net";
    /**
     * The network help and check screens share the "/net" group: "/net/activity_net_help" and
     * "/net/activity_net_check".
     */
    public static final String MODULE_NET_HELP = MODULE_NET + "/activity_net_help";
    public static final String MODULE_NET_CHECK = MODULE_NET + "/activity_net_check";

    /**
     * module of ui
     */
    private static final String MODULE_UI = "/ui";
    /**
     * This is the only "/ui" path, resolving to "/ui/activity_preview".
     */
    public static final String MODULE_UI_PREVIEW = MODULE_UI + "/activity_preview";
}
