/*
 * Maps error-type string keys to Chinese display text for grammar correction results: getTitle
 * gives a short heading and getDes a longer explanation. Both switch over the same nineteen final
 * key constants, and an unknown key yields an empty string from either. Deletion, insertion and
 * substitution texts carry a %s placeholder that getDes fills with the caller's word, while the
 * other descriptions are fixed. The two methods are independent and share only these static
 * fields, so call order does not matter.
 */
package com.galnerex.composition.spot.config;

public class AIErrorCorrectionConfig {
    //冠词
    public static final String ARTICLE = "article";
    /**
     * The description texts are public and not final, so an assignment elsewhere changes what
     * getDes returns on every later call.
     */
    public static String ARTICLE_DESC = "冠词使用错误。英语中的冠词有两种，包括不定冠词 (a / an) 和 定冠词 (the) 。" +
            "不定冠词 (a / an) 用来表示一类人或物，并且当后面接元音时，需要使用不定冠词 an。" +
            "定冠词一般用来表示特定的人或物。也请注意零冠词的用法，比如专有名词前不加冠词。";
    //连词
    public static final String CONJUNCTION = "conjunction";
    public static String CONJUNCTION_DESC = "连词使用错误。英语中，连词分为两类：并列连词和从属连词。连词起连接词与词，短语与短语以及句与句的作用。" +
            "请注意复习常用连词的用法，例如：although, though, but, as, such, so, because, not only...but also等。";
    //删除多余词
    public static final String DELETION = "deletion";
    //%s 为多余的词
    public static String DELETION_DESC = "在本句话中，%s 是多余的，请考虑将其删除。";
    /**
     * DELETION, DELETION_MULTIPLE and this key all share DELETION_DESC in getDes, but getTitle
     * gives each of them its own heading.
     */
    public static final String DELETION_CONJUNCTION = "deletion-conjunction";
    public static final String DELETION_MULTIPLE = "deletion-multiple";
    //丢失目标单词
    public static final String INSERTION = "insertion";
    //%s 为需要添加的词
    public static String INSERTION_DESC = "请考虑在本句话中添加 %s。";
    /**
     * Shares INSERTION_DESC with INSERTION in getDes; only getTitle tells the two apart, as a
     * missing conjunction.
     */
    public static final String INSERTION_CONJUNCTION = "insertion-conjunction";
    //情态动词
    public static final String MODAL_VERBS = "modal-verbs";
    public static String MODAL_VERBS_DESC = "情态动词使用错误。在英语中，情态动词表示说话人对动作或状态的看法或主观设想。" +
            "情态动词后面接动词原型，一起构成句子的谓语。请复习常见情态动词的用法，包括 can, may, must, need, shall, will, have to 等。";
    //其他
    public static final String OTHERS = "others";
    public static String OTHERS_DESC="请注意该类词的用法，避免出现同样的错误。";
    //词性
    public static final String POS_ERROR = "pos-error";
    public static String POS_ERROR_DESC = "使用了错误的词性。英语的词性共十大类，包括名词、动词、代词、形容词、副词、数词、冠词、介词、连词和感叹词。" +
            "请复习不同词性的使用方法。";
    //介词
    public static final String PREPOSITION = "preposition";
    public static String PREPOSITION_DESC = "使用了错误的介词。介词一般用于名词或者代词前，表示该词与句中其他词的关系。" +
            "请复习常见介词 on, in, at, to, of, for 等的用法。";
    //代词
    public static final String PRONOUN = "pronoun";
    public static String PRONOUN_DESC = "代词使用错误。" +
            "英语中的代词分为人称代词、物主代词、反身代词、指示代词、关系代词、疑问代词、连接代词、不定代词等。" +
            "请特别注意人称代词主格和宾格的用法，以及形容词性物主代词和名词性物主代词的区别。";
    //标点
    public static final String PUNCTUATION = "punctuation";
    public static String PUNCTUATION_DESC = "标点使用错误。请复习常见的英文标点符号使用规则。";
    //单复数
    public static final String SINGULAR_PLURAL = "singular-plural";
    public static String SINGULAR_PLURAL_DESC = "名词单复数使用不正确。" +
            "请加强学习名词的数的概念与形式，注意名词是否可数，以及名词复数的变化规则。";
    //多词对多词替换
    public static final String SUBSTITUTION = "substitution";
    /**
     * getDes fills this with the suggested wording, e.g. param "in fact" gives "在英文中，in
     * fact是更常见的用法"; no space separates the inserted text from the following characters.
     */
    public static String SUBSTITUTION_DESC = "在英文中，%s是更常见的用法";
    //拼写
    public static final String TYPO = "typo";
    public static String TYPO_DESC = "拼写不正确。请加强对该单词的记忆，并了解发音规则与单词拼写之间的联系。";
    /**
     * Uses an underscore, unlike the hyphenated keys; getDes gives it the same TYPO_DESC as TYPO,
     * so only the title differs.
     */
    public static final String TYPO_SUGGESTION = "typo_suggestion";
    public static final String UPPERCASE = "uppercase";
    public static String UPPERCASE_DESC = "大小写使用不规范。在英语中，一般情况下，句首单词或专有名词等，首字母需要大写。";
    public static final String VERB_FORM = "verb-form";
    public static String VERB_FORM_DESC = "使用了错误的动词形式。请复习英语动词的5种基本形式，包括原型、第三人称单数、" +
            "过去式、过去分词、现在分词。";


    /**
     * 获取标题
     *
     * @param text 错误类型
     * @return 标题，未知类型返回空串
     */
    public static String getTitle(String text) {
        // Starts empty so that a key matching no case goes through the default branch and returns
        // "" rather than null.
        String title = "";
        // Switching on a null String throws NullPointerException, so text must be non-null;
        // matching is exact and case-sensitive.
        switch (text) {
            case TYPO:
                title = "拼写错误";
                break;
            case TYPO_SUGGESTION:
                title = "拼写建议";
                break;
            case DELETION:
                title = "删除多余词";
                break;
            case INSERTION:
                title = "丢失目标单词";
                break;
            case VERB_FORM:
                title = "动词形式错误";
                break;
            case SUBSTITUTION:
                title = "多词对多词替换";
                break;
            case PREPOSITION:
                title = "介词错误";
                break;
            case MODAL_VERBS:
                title = "情态动词错误";
                break;
            case DELETION_MULTIPLE:
                title = "多词连续删除";
                break;
            case PUNCTUATION:
                title = "标点错误";
                break;
            case SINGULAR_PLURAL:
                title = "单复数错误";
                break;
            case ARTICLE:
                title = "冠词错误";
                break;
            case PRONOUN:
                title = "代词错误";
                break;
            case INSERTION_CONJUNCTION:
                title = "丢失目标连词";
                break;
            case UPPERCASE:
                title = "大小写错误";
                break;
            case DELETION_CONJUNCTION:
                title = "删除连词";
                break;
            case CONJUNCTION:
                title = "连词错误";
                break;
            case OTHERS:
                title = "其他错误";
                break;
            case POS_ERROR:
                title = "词性错误";
                break;
            default:

                break;

        }
        return title;
    }

    /**
     * 获取描述
     *
     * @param text  错误类型
     * @param param 填入描述中 %s 的内容
     * @return 描述，未知类型返回空串
     */
    public static String getDes(String text, String param) {
        // Same empty-string fallback as getTitle, reached without a default branch because an
        // unmatched key leaves des unchanged.
        String des = "";
        switch (text) {
            case TYPO:
                des = TYPO_DESC;
                break;
            // Spelling suggestions reuse the spelling explanation; param is ignored in every
            // fixed-text case.
            case TYPO_SUGGESTION:
                des = TYPO_DESC;
                break;
            case SUBSTITUTION:
                // String.format inserts param at %s; a null param becomes the text "null".
                des = String.format(SUBSTITUTION_DESC, param);
                break;
            case DELETION:
            // Example: text DELETION_MULTIPLE with param "the" yields "在本句话中，the 是多余的，请考虑将其删除。".
            case DELETION_MULTIPLE:
            case DELETION_CONJUNCTION:
                des = String.format(DELETION_DESC, param);
                break;
            case INSERTION:
            case INSERTION_CONJUNCTION:
                des = String.format(INSERTION_DESC, param);
                break;
            case MODAL_VERBS:
                des = MODAL_VERBS_DESC;
                break;
            case SINGULAR_PLURAL:
                des = SINGULAR_PLURAL_DESC;
                break;
            case PUNCTUATION:
                des = PUNCTUATION_DESC;
                break;
            case ARTICLE:
                des = ARTICLE_DESC;
                break;
            case UPPERCASE:
                des = UPPERCASE_DESC;
                break;
            case PRONOUN:
                des = PRONOUN_DESC;
                break;
            case VERB_FORM:
                des = VERB_FORM_DESC;
                break;
            case PREPOSITION:
                des = PREPOSITION_DESC;
                break;
            case CONJUNCTION:
                // CONJUNCTION_DESC contains no %s, so format ignores param and returns the fixed
                // text unchanged.
                des = String.format(CONJUNCTION_DESC, param);
                break;
            case OTHERS:
                des = OTHERS_DESC;
                break;
            case POS_ERROR:
                des = POS_ERROR_DESC;
                break;


        }
        return des;
    }
}
