/*
 * Collects the int codes for question types, predicates that test a code for exact equality with
 * one constant, and getQuestionTypeDesc, which maps a code to its Chinese display label or returns
 * an empty string when no case matches.
 */
package com.ixnevel.corelib.core.constant;

public class QuestionType {
    //----------------题目类别---------------------
    public static final int TASK_JOB_TYPE_SINGLE_CHOICE = 180;//单选题
    /**
     * Each value is a compile-time constant copied into the code that uses it, so changing one
     * means rebuilding that code. All values must stay distinct because getQuestionTypeDesc uses
     * them as case labels.
     */
    public static final int TASK_JOB_TYPE_COMPLETE_SENTENCE = 181;//完成句子
    public static final int TASK_JOB_TYPE_CLOSE = 182;//完形题
    public static final int TASK_JOB_TYPE_READING_COMPREHENSION = 183;//阅读理解
    public static final int TASK_JOB_TYPE_COMPLETION = 184;//填空题
    public static final int TASK_JOB_TYPE_TRANSLATION = 185;//-翻译题目类型。
    public static final int TASK_JOB_TYPE_WRITING = 186;//写作题目类型。
    /**
     * Dubbing has isDubbing but no description case, so getQuestionTypeDesc(5) returns an empty
     * string.
     */
    public static final int TASK_JOB_TYPE_DUBBING = 5;
    public static final int TASK_JOB_TYPE_ROLE_PLAY = 4;//角色扮演
    public static final int TASK_JOB_TYPE_TEXT = 3;//课文跟读
    public static final int TASK_JOB_TYPE_DICTATION = 20;//听写
    public static final int TASK_JOB_TYPE_WORDS = 1;//单词
    /**
     * Codes 91 and 90 have neither a predicate nor a description case.
     */
    public static final int TASK_JOB_TYPE_ORAL = 91;//口语
    public static final int TASK_JOB_TYPE_LISTENER = 90;//听力
    public static final int TASK_JOB_TYPE_SENTENCE = 2;//句子
    public static final int TASK_JOB_TYPE_OPEN_QUESTION = 200;//开放题
    //--------------智能测评参数--------------------------
    //口语口头表达
    public final static int MOCK_TYPE_ORAL_EXPRESSION = 162;
    //口语朗读
    public final static int MOCK_TYPE_ORAL_READING = 160;
    //口语情景反应
    public final static int MOCK_TYPE_SITUATIONAL_RESPONSE = 161;
    //口语听选信息
    public final static int MOCK_TYPE_ORAL_LISTENING_INFORMATION = 171;
    //信息记录
    public final static int MOCK_TYPE_ORAL_INFORMATION_RECORD = 173;
    // 口语信息转述
    public final static int MOCK_TYPE_SPOKEN_INFORMATION = 174;
    // 口语询问信息
    public final static int MOCK_TYPE_SPOKEN_INQUIRY_INFORMATION = 175;
    /**
     * Also absent from getQuestionTypeDesc, so 8 maps to an empty string.
     */
    public static final int MOCK_AUTO_EXAM = 8;
    // 听力判断
    public static final int MOCK_TYPE_LISTENING_JUDGMENT = 105;
    // 听力选择
    public static final int MOCK_TYPE_LISTENING_CHOICE = 106;
    // 听力填空
    public static final int MOCK_TYPE_LISTENING_FILL_BLANK = 107;

    /**
     * 是否完成句子
     */
    public static boolean isCompleteSentence(int type) {
        // Exact match only: isCompleteSentence(181) is true, isCompleteSentence(182) is false.
        return type == TASK_JOB_TYPE_COMPLETE_SENTENCE;
    }

    /**
     * 是否单选题
     */
    public static boolean isSingleChoice(int type) {
        return type == TASK_JOB_TYPE_SINGLE_CHOICE;
    }

    /**
     * 是否是填空题。
     */
    public static boolean isFillBlank(int type) {
        // Matches 184 only; the listening fill-blank code 107 is tested separately by
        // isListeningFillBlank, so a check covering both must call both.
        return type == TASK_JOB_TYPE_COMPLETION;
    }

    /**
     * 是否完形填空
     */
    public static boolean isCloze(int type) {
        return type == TASK_JOB_TYPE_CLOSE;
    }

    /**
     * 是否阅读理解
     */
    public static boolean isReadingComprehension(int type) {
        return type == TASK_JOB_TYPE_READING_COMPREHENSION;
    }

    /**
     * 是否翻译题
     */
    public static boolean isTranslation(int type) {
        return type == TASK_JOB_TYPE_TRANSLATION;
    }

    /**
     * 是否书写题。
     */
    public static boolean isWriting(int type) {
        return type == TASK_JOB_TYPE_WRITING;
    }

    /**
     * 是否是配音。
     */
    public static boolean isDubbing(int type) {
        return type == TASK_JOB_TYPE_DUBBING;
    }

    /**
     * 是否是单词。
     */
    public static boolean isWord(int type) {
        return type == TASK_JOB_TYPE_WORDS;
    }

    public static boolean isDictation(int type) {
        return type == TASK_JOB_TYPE_DICTATION;
    }

    /**
     * 是否是听力判断
     */
    public static boolean isListeningJudgment(int type) {
        // The listening predicates test the mock codes 105 to 107, not the task code 90.
        return type == MOCK_TYPE_LISTENING_JUDGMENT;
    }

    /**
     * 是否是听力选择
     */
    public static boolean isListeningChoice(int type) {
        return type == MOCK_TYPE_LISTENING_CHOICE;
    }

    /**
     * 是否是听力填空
     */
    public static boolean isListeningFillBlank(int type) {
        return type == MOCK_TYPE_LISTENING_FILL_BLANK;
    }

    /**
     * 是否是口语口头表达
     */
    public static boolean isOralExpression(int type) {
        // The oral predicates cover 160, 161, 162 and 175; 171, 173 and 174 have description cases
        // but no predicate.
        return type == MOCK_TYPE_ORAL_EXPRESSION;
    }

    /**
     * 是否是口语情景反应
     */
    public static boolean isSituationalResponse(int type) {
        return type == MOCK_TYPE_SITUATIONAL_RESPONSE;
    }

    /**
     * 是否是口语询问信息
     */
    public static boolean isOralSpokenInquiryInformation(int type) {
        // Matches 175 only; 174 (MOCK_TYPE_SPOKEN_INFORMATION) has no predicate.
        return type == MOCK_TYPE_SPOKEN_INQUIRY_INFORMATION;
    }

    /**
     * 是否是口语朗读
     */
    public static boolean isOralReading(int type) {
        return type == MOCK_TYPE_ORAL_READING;
    }

    /**
     * 是否是角色扮演
     */
    public static boolean isRolePlay(int type) {
        return type == TASK_JOB_TYPE_ROLE_PLAY;
    }

    /**
     * 是否是句子
     */
    public static boolean isSentence(int type) {
        // Code 3 (TASK_JOB_TYPE_TEXT) and 200 (TASK_JOB_TYPE_OPEN_QUESTION) have description cases
        // but no predicate.
        return type == TASK_JOB_TYPE_SENTENCE;
    }

    public static String getQuestionTypeDesc(int type) {
        // Task and mock codes share one switch, which compiles only because no two values are
        // equal. For example, 184 returns 填空题 and 107 returns 听力填空.
        switch (type) {
            case TASK_JOB_TYPE_TEXT:
                return "课文跟读";
            case TASK_JOB_TYPE_ROLE_PLAY:
                return "角色扮演";
            case TASK_JOB_TYPE_DICTATION:
                return "智能听写";
            case TASK_JOB_TYPE_SENTENCE:
                return "句子";
            case TASK_JOB_TYPE_WORDS:
                return "单词";
            case TASK_JOB_TYPE_OPEN_QUESTION:
                return "开放题";
            case TASK_JOB_TYPE_SINGLE_CHOICE:
                return "单选题";
            case TASK_JOB_TYPE_CLOSE:
                return "完形填空";
            case TASK_JOB_TYPE_READING_COMPREHENSION:
                return "阅读理解";
            case TASK_JOB_TYPE_COMPLETION:
                return "填空题";
            case TASK_JOB_TYPE_TRANSLATION:
                return "翻译";
            case TASK_JOB_TYPE_WRITING:
                return "书面表达";
            case TASK_JOB_TYPE_COMPLETE_SENTENCE:
                return "完成句子";
            case MOCK_TYPE_SITUATIONAL_RESPONSE:
                return "口语情景反应";
            case MOCK_TYPE_ORAL_EXPRESSION:
                return "口语口头表达";
            case MOCK_TYPE_ORAL_READING:
                return "口语朗读";
            case MOCK_TYPE_ORAL_LISTENING_INFORMATION:
                return "口语听选信息";
            case MOCK_TYPE_ORAL_INFORMATION_RECORD:
                return "口语信息记录";
            case MOCK_TYPE_SPOKEN_INFORMATION:
                return "口语信息转述";
            case MOCK_TYPE_LISTENING_JUDGMENT:
                return "听力判断";
            case MOCK_TYPE_LISTENING_CHOICE:
                return "听力选择";
            case MOCK_TYPE_LISTENING_FILL_BLANK:
                return "听力填空";
            case MOCK_TYPE_SPOKEN_INQUIRY_INFORMATION:
                return "口语询问信息";
            default:
                // Unknown codes give an empty string, never null; 0 or -1 also land here.
                return "";
        }
    }
}
