/*
 * Static helpers for showing a wrong-answer detail. They group a question's category into the TYPE
 * enum, render question HTML with numbered blank spans, test category families, and format the
 * user's answer and recording URL. The methods are independent and keep no state between calls,
 * apart from the counter inside each TagHandler that getSpanned builds.
 */
package com.galnerex.interactive.core;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;
import com.galnerex.interactive.ui.utils.HelpUtils;

import org.xml.sax.XMLReader;

import unnamed.BlankReplaceSpan;

public class WroogBookDetailHelper {


    /**
     * 题目类型
     * @param mQuantionBean
     * @return
     */
    public static TYPE getQuestionType(WroogBookDetailEntity.QuantionBean mQuantionBean) {
        // Categories outside the three listed groups return null, so callers must handle a null
        // TYPE; ALL is never returned here.
        TYPE type = null ;
        switch (mQuantionBean.category){
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
            case QuestionType.TASK_JOB_TYPE_CLOSE:
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                type = TYPE.GRAMMAR;
                break;
            case QuestionType.MOCK_TYPE_ORAL_READING:
            case QuestionType.MOCK_TYPE_SITUATIONAL_RESPONSE:
            case QuestionType.MOCK_TYPE_ORAL_EXPRESSION:
            case QuestionType.MOCK_TYPE_ORAL_LISTENING_INFORMATION:
            case QuestionType.MOCK_TYPE_ORAL_INFORMATION_RECORD:
            case QuestionType.MOCK_TYPE_SPOKEN_INFORMATION:
            case QuestionType.MOCK_TYPE_SPOKEN_INQUIRY_INFORMATION:
                type = TYPE.SPEAK;
                break;
            case QuestionType.MOCK_TYPE_LISTENING_JUDGMENT:
            case QuestionType.MOCK_TYPE_LISTENING_CHOICE:
            case QuestionType.MOCK_TYPE_LISTENING_FILL_BLANK:
                type = TYPE.LISTEN;
                break;
            default:
                break;
        }
        return type;
    }

    public static Spanned getSpanned(String text) {
        // Underlines are rewritten by QuestionUIUtils, and every match of its reg pattern is
        // swapped for replacementFlag before parsing. The handler below reacts only to opening
        // tags named QuestionUIUtils.replacement.
        String replace_br = QuestionUIUtils.replaceUnderLine(text);
        replace_br = replace_br.replaceAll(QuestionUIUtils.reg,
                QuestionUIUtils.replacementFlag);
        return Html.fromHtml(replace_br,
                null,
                new Html.TagHandler() {
                    // 序号
                    int index = 1;

                    @Override
                    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                        int len = output.length();
                        if (opening && tag.equalsIgnoreCase(QuestionUIUtils.replacement)) {
                            // The span covers the last character already emitted, from len - 1 to
                            // len, and is labelled with the current index, so the second blank
                            // gets the label 2.
                            output.setSpan(new BlankReplaceSpan(String.valueOf(index)),
                                    len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            index++;
                        }
                    }
                });
    }

    /**
     * 是否使用作答详情结构(翻译、填空、完形、阅读理解、完成句子)
     *
     * @param type
     * @return
     */
    public static boolean isWorkDetailStructure(int type) {
        // True if any of the five QuestionType checks matches; once one is true, short-circuit
        // evaluation skips the later calls.
        boolean rst = false;
        rst = rst || QuestionType.isTranslation(type);
        rst = rst || QuestionType.isFillBlank(type);
        rst = rst || QuestionType.isCloze(type);
        rst = rst || QuestionType.isReadingComprehension(type);
        rst = rst || QuestionType.isCompleteSentence(type);

        return rst;
    }

    //获取录音音频URL
    public static String getMyVoiceAudioUrl (String url) {
        return HelpUtils.getAudioUrl(url);
    }

    //获取用户选择答案
    public static String getMyAnswer(String rightAnswer){
        // Null or empty input gives the fixed placeholder text, and any other value is returned
        // unchanged.
        String myAnswer = "";
        if(TextUtils.isEmpty(rightAnswer)){
            myAnswer =  "未填";
        }else {
            myAnswer = rightAnswer;
        }
        return myAnswer;
    }


    /**
     * Raw category numbers are compared directly rather than through QuestionType constants: 7 or
     * 9 here, and 2 and 3 in the two methods below.
     */
    public static boolean isOriginal(int category){
        return category== 7 || category == 9;
    }
    public static boolean isTopic(int category){
        return category== 2;
    }
    public static boolean isQuestion(int category){
        return category== 3;
    }


    public enum TYPE {
        ALL("all"),
        SPEAK("speak"),
        GRAMMAR("grammar"),
        LISTEN("listen");

        private String value;

        TYPE(String value) {
            setValue(value);
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
