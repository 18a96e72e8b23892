/* Stand-in for the speech-evaluation SDK's QuestionTypeEnum (SDK not served by any registry). */
package com.constraint;

/** Evaluation types; the value is the "coreType" of the request. */
public enum QuestionTypeEnum {
    EN_WORD_SCORE("en.word.score"), EN_SENT_SCORE("en.sent.score"), EN_PRED_SCORE("en.pred.score"),
    CN_WORD_SCORE("cn.word.score"), CN_SENT_SCORE("cn.sent.score"), CN_PRED_SCORE("cn.pred.score");

    private final String value;

    QuestionTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
