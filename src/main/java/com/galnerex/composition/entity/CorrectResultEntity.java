/*
 * One displayed piece of a corrected composition, with positions, correct and error text and a
 * view type.
 */
package com.galnerex.composition.entity;

public class CorrectResultEntity {
    /**
     * Each outcome has a SELECT and a NO_SELECT form, and the presenter swaps between them on
     * selection.
     */
    public enum TYPE {
        CORRECT_SELECT,//正确
        CORRECT_NO_SELECT,
        ERROR_SELECT,//错误
        ERROR_NO_SELECT,
        REFUSE_SELECT,//拒绝
        REFUSE_NO_SELECT,
        NORMAL
    }

    public int     listIndex;//列表的index
    public int     cardIndex;//卡片的index
    public String  content;//显示的文本内容
    public String correct;
    public String error;
    public TYPE   viewType;
    public boolean  isError;
    public String  errorType;//错误的类型主要是标点，大小写，空格
    public String errorDesc;//自定义的错误的描述
}
