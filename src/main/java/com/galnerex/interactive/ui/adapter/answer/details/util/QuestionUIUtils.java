/*
 * Renders cloze answers into a TextView. Blanks in the question HTML are marked with
 * replacementFlag, whose tag name is replacement. FillAnswer lists, built by format or format1,
 * give each blank's prompt, the user's answer and correctness, in blank order. showPlanA lets
 * Html.fromHtml report each marker tag and attaches an underline span there. showPlanB splits the
 * raw HTML on the flag and inserts answer text between the pieces. Both color a blank by
 * correctness, and replaceUnderLine rewrites styled underline spans and CRLF breaks into tags Html
 * handles.
 */
package com.galnerex.interactive.ui.adapter.answer.details.util;

import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

import unnamed.ViewUtil;
import unnamed.UnderlineTextSpan;

public class QuestionUIUtils {
    private static final String TAG_UNDERLINE_START = "<span style=\"text-decoration: underline;\">";
    private static final String TAG_UNDERLINE_END = "</span>";

    private static final String TAG_UNDERLINE_U_START = "<u>";
    private static final String TAG_UNDERLINE_U_END = "</u>";

    //需要处理换行的标签
    private static final String TAG_UNDERLINE_NEXT_LINE = "\r\n";
    private static final String TAG_UNDERLINE_NEXT_LINE_BR = "<br>";

    private static final String TAG_UNDERLINE_NEXT_LINE_P = "<p>";
    private static final String TAG_UNDERLINE_NEXT_LINE_P_ = "</p>";

    /***
     * 替换所有的样式
     */
    public static String replaceUnderLine(String src) {
        // Null or empty input gives an empty string, not null.
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        // replaceAll takes regex patterns; none of these tags holds a regex metacharacter, so each
        // matches literally.
        return src.replaceAll(TAG_UNDERLINE_START, TAG_UNDERLINE_U_START)
                .replaceAll(TAG_UNDERLINE_NEXT_LINE, TAG_UNDERLINE_NEXT_LINE_BR)
                .replaceAll(TAG_UNDERLINE_END, TAG_UNDERLINE_U_END);
    }

    public static String reg = "#[0-9]+#";
    public static String replacement = "a123wtf321a";
    /**
     * Marks one blank. Its tag name equals replacement, so the tag handler in showPlanA receives
     * it. showPlanB splits on the whole string, including the &nbsp; padding.
     */
    public static String replacementFlag = "&nbsp;&nbsp;<a123wtf321a>&nbsp;";


    /**
     * An empty or null answer is replaced by the localized not-filled text; format1 below keeps
     * the raw answer, even when it is null or empty.
     */
    public static List<FillAnswer> format(List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answer) {
        List<FillAnswer> results = new ArrayList<>();
        for (XSAnswerDetailsClozeQuestionEntity.AnswerClass answerClass : answer) {
            String text = answerClass.myAnswer;
            String not_fill = ViewUtil.getString(R.string.ssound_txt_interactive_not_fill);
            if (TextUtils.isEmpty(text)) {
                text = not_fill;
            }
            FillAnswer fillAnswer = FillAnswer.instance(answerClass.prompt, text, answerClass.isCorrect());
            results.add(fillAnswer);
        }
        return results;
    }

    public static List<FillAnswer> format1(List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answer) {
        List<FillAnswer> results = new ArrayList<>();
        for (XSAnswerDetailsClozeQuestionEntity.AnswerClass answerClass : answer) {
            String text = answerClass.myAnswer;
            FillAnswer fillAnswer = FillAnswer.instance(answerClass.prompt, text, answerClass.isCorrect());
            results.add(fillAnswer);
        }
        return results;
    }


    public static class FillAnswer {
        public boolean isCorrect;
        public String answer, prompt;

        public static FillAnswer instance(String prompt, String userAnswer, boolean isCorrect) {
            FillAnswer fillAnswer = new FillAnswer();
            fillAnswer.prompt = prompt;
            fillAnswer.answer = userAnswer;
            fillAnswer.isCorrect = isCorrect;
            return fillAnswer;
        }
    }


    public static void showPlanA(final List<FillAnswer> fillAnswers, TextView textView, String htmlString) {
        Spanned span = Html.fromHtml(htmlString, null, new Html.TagHandler() {
            // Counts the markers seen so far: the Nth marker takes fillAnswers.get(N), so the list
            // needs at least one entry per marker or get throws.
            int answerIndex = 0;

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                // Only the opening tag is acted on; the closing tag of the same marker passes
                // through unchanged.
                if (tag.equalsIgnoreCase(replacement) && opening) {
                    //处理替换逻辑
                    FillAnswer fillAnswer = fillAnswers.get(answerIndex);
                    // Prompt and answer are joined directly, e.g. prompt "1." and answer "cat"
                    // give "1.cat" inside the blank string.
                    String all = fillAnswer.prompt + fillAnswer.answer;
                    String string = ViewUtil.getString(R.string.ssound_txt_interactive_cloze_empty, all);
                    // At the opening tag, the output ends with the padding before it. The span
                    // therefore covers only the last &nbsp; character and is given the prompt plus
                    // the answer text.
                    output.setSpan(UnderlineTextSpan.create(string, fillAnswer.isCorrect ? ViewUtil.getColor(R.color.ssound_color_answer_detail_correct) : ViewUtil.getColor(R.color.ssound_color_answer_detail_not_correct)),
                            output.length() - 1, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    answerIndex++;
                }

            }
        });
        textView.setText(span);
    }

    public static void showPlanB(List<FillAnswer> answer, TextView contentTv, String html) {

        // split also takes a regex, and the flag holds no regex metacharacters. Trailing empty
        // pieces are dropped, so e.g. "A"+flag+"B"+flag+"C" gives three pieces and two blanks.
        String[] split = html.split(replacementFlag);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int j = 0;
        ArrayList<XSAnswerDetailsClozeQuestionDelegate.SpanInfo> temp = new ArrayList<>();
        int length = split.length;
        for (String s : split) {
            // Pieces are appended as raw text; the HTML in them is not parsed here.
            spannableStringBuilder.append(s);
            // No blank follows the last piece.
            if (j == length - 1) {
                break;
            }
            // Start offset of the blank text, taken before it is appended.
            int index = spannableStringBuilder.length();
            FillAnswer fillAnswer = answer.get(j);
            String answerStr = fillAnswer.answer;
            String string = ViewUtil.getString(R.string.ssound_txt_interactive_cloze_empty, answerStr);
            spannableStringBuilder.append(string);
            XSAnswerDetailsClozeQuestionDelegate.SpanInfo spanInfo = XSAnswerDetailsClozeQuestionDelegate.SpanInfo.create(index, spannableStringBuilder.length(),
                    UnderlineTextSpan.create(string, fillAnswer.isCorrect ? ViewUtil.getColor(R.color.ssound_color_answer_detail_correct) : ViewUtil.getColor(R.color.ssound_color_answer_detail_not_correct)));
            temp.add(spanInfo);
            j++;
        }
        // Spans are set only after all text is in place, because an inclusive end set earlier
        // would stretch over every later append.
        for (XSAnswerDetailsClozeQuestionDelegate.SpanInfo spanInfo : temp) {
            spannableStringBuilder.setSpan(spanInfo.span, spanInfo.start, spanInfo.end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        contentTv.setText(spannableStringBuilder);
    }

}
