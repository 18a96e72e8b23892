/*
 * Holds the inputs for one speech evaluation: the text to score, a question-type string, the audio
 * file path and a rate scale. The constructor is private, so objects come only from the static
 * factories. The factories differ in three ways: where the type comes from, whether the path is
 * passed in or read from NativeConfigs.getTaskRecordPath(), and whether rateScale is set. Every
 * field stays mutable through its setter after creation.
 */
package com.ixnevel.corelib.core.evaluation;

import com.constraint.QuestionTypeEnum;
import com.galnerex.mrouter.core.NativeConfigs;

/**
 * 评测需要的相关参数
 */
public class EvalEntity {

    // 评测文本
    private String text;

    // 评测类型
    private String type;

    // 文件路径
    private String path;

    /**
     * newInstance (both forms) and newPreInstance set this to 1.07f. newWordInstance and
     * newSentInstance never assign it, so it keeps Java's default of 0.0f.
     */
    private float rateScale;

    /**
     * Private, so callers must use a factory and get a preset type, path and scale.
     */
    private EvalEntity() {
    }

    /**
     * Text, type and path are stored exactly as given, with no null or empty checks.
     */
    public static EvalEntity newInstance(String text, String type, String path) {
        EvalEntity evalEntity = new EvalEntity();
        evalEntity.text = text;
        evalEntity.type = type;
        evalEntity.path = path;
        evalEntity.rateScale = 1.07f;
        return evalEntity;
    }

    public static EvalEntity newInstance(String text, String type) {
        EvalEntity evalEntity = new EvalEntity();
        evalEntity.text = text;
        evalEntity.type = type;
        // The record path is read once, when the object is built, so a later change to that config
        // does not reach this object unless setPath is called.
        evalEntity.path = NativeConfigs.getTaskRecordPath();
        evalEntity.rateScale = 1.07f;
        return evalEntity;
    }

    public static EvalEntity newWordInstance(String text) {
        EvalEntity evalEntity = new EvalEntity();
        evalEntity.text = text;
        // The type is the enum's string value, not the enum itself, so getType always returns a
        // String.
        evalEntity.type = QuestionTypeEnum.EN_WORD_SCORE.getValue();
        evalEntity.path = NativeConfigs.getTaskRecordPath();
        return evalEntity;
    }

    public static EvalEntity newSentInstance(String text) {
        EvalEntity evalEntity = new EvalEntity();
        evalEntity.text = text;
        evalEntity.type = QuestionTypeEnum.EN_SENT_SCORE.getValue();
        evalEntity.path = NativeConfigs.getTaskRecordPath();
        return evalEntity;
    }

    public static EvalEntity newPreInstance(String text) {
        EvalEntity evalEntity = new EvalEntity();
        evalEntity.text = text;
        evalEntity.type = QuestionTypeEnum.EN_PRED_SCORE.getValue();
        evalEntity.path = NativeConfigs.getTaskRecordPath();
        evalEntity.rateScale = 1.07f;
        return evalEntity;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getRateScale() {
        return rateScale;
    }

    public void setRateScale(float rateScale) {
        this.rateScale = rateScale;
    }
}
