/*
 * Builds the list item for one paragraph from its bean. It stores the user's recording token and
 * audio address, and prefixes the data host to each sentence's sound path to build reference audio
 * addresses. It also turns the paragraph's quality JSON into colored text for the sentence
 * delegate. applyStrColor colors words inside a sentence by their per-word score and appends that
 * sentence to a builder.
 */
package com.galnerex.interactive.ui.adapter.answer.details.text;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ViewUtil;

public class XSTextArticleSentenceEntity {

    public String myRecordAudioTokenId;
    public String myRecordAudio;

    public List<String> originalAudios;
    public XSAnswerDetailsPresenter parent;
    public XSTextAnswerDetailEntity.ContentBean.DuanBean sentenceBean;
    /**
     * Stays null when the quality JSON fails to parse; the delegate then shows plain text.
     */
    public Spanned spannableString;

    public static XSTextArticleSentenceEntity instance(XSTextAnswerDetailEntity.ContentBean.DuanBean bean,
                                                         XSAnswerDetailsPresenter parent) {
        XSTextArticleSentenceEntity entity = new XSTextArticleSentenceEntity();
        entity.sentenceBean = bean;
        entity.parent = parent;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        List<XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean> sentence = bean.getSentence();
        //用户音频id
        entity.myRecordAudioTokenId = bean.getToken_id();
        //用户录音音频地址
        entity.myRecordAudio = bean.getDuan_sound();
        //原句子音频地址
        List<String> temp = new ArrayList<>();
        for (XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean sentenceBean : sentence) {

            // Host and path are joined with no separator. There is one address per sentence, in
            // sentence order, and it is added before the skip check below.
            String userSound = BuildConfigs.getInstance().getDataHost() + sentenceBean.getSound();
            temp.add(userSound);
            List<XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean.SntDetailsBean> snt_details = sentenceBean.getSnt_details();
            String text = sentenceBean.getText();
            // A sentence with no word details or no text gets no coloring but keeps its audio
            // address.
            if (snt_details == null || TextUtils.isEmpty(text)) {
                continue;
            }
            SpannableString spannableString = new SpannableString(text);
            applyStrColor(spannableStringBuilder, snt_details, text, spannableString);
        }
        try {
            // A quality string that is not valid JSON throws here; the exception is printed and
            // spannableString stays null.
            entity.spannableString = HelpUtils.getTextWithColorByParagraph(new JSONObject(bean.getQuality()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entity.originalAudios = temp;
        return entity;
    }

    /**
     * Words are located in order, each search starting where the previous word ended, so a
     * repeated word maps to its next occurrence instead of the first.
     */
    private static void applyStrColor(SpannableStringBuilder spannableStringBuilder, List<XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean.SntDetailsBean> snt_details, String text, SpannableString spannableString) {
        try {
            int index = 0;
            for (XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean.SntDetailsBean snt_detail : snt_details) {
                String s = snt_detail.getCharX();
                int indexOf = text.indexOf(s, index);
                // If the word is not found, the span still starts at the current cursor and covers
                // the word's length.
                if (indexOf != -1) {
                    index = indexOf;
                }
                int end = index + s.length();
                int score = snt_detail.getScore();
                int color;
                // Score bands: 85 and above use grade 3, 60 to 84 grade 2, below 60 grade 1; e.g.
                // 72 falls in grade 2.
                if (score >= 85) {
                    color = R.color.ssound_color_answer_grade_3;
                } else if (score >= 60) {
                    color = R.color.ssound_color_answer_grade_2;
                } else {
                    color = R.color.ssound_color_answer_grade_1;
                }
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ViewUtil.getColor(color));
                spannableString.setSpan(foregroundColorSpan,
                        index,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Moving the cursor past this word keeps later searches from matching inside it.
                index = end;
            }
            // The sentence is appended only if every span was set; any exception above skips the
            // append and is swallowed.
            spannableStringBuilder.append(spannableString);
        } catch (Exception e) {

        }
    }
}
