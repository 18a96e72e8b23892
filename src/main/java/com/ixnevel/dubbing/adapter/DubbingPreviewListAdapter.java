/*
 * Binds the shared sentence row layout as a read-only preview: the bottom button bar is always
 * hidden, and there are no buttons or click handling. Each row shows its index, a score badge when
 * isEvaluation is set, the English sentence with per-word colors when sentenceDetails is present,
 * and the Chinese text. convert hands the word list to showResultTextView, which builds one
 * spannable string and colors each word's range by its score.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;
import com.galnerex.mrouter.entity.SentenceDetail;

import java.util.ArrayList;
import java.util.List;

import unnamed.RefreshStateAdapter;
import unnamed.SpanStyle;
import unnamed.SpanUtils;

/**
 * 配音列表
 */

public class DubbingPreviewListAdapter extends RefreshStateAdapter<VideoLetterEntity> {

    public DubbingPreviewListAdapter(Context context, List<VideoLetterEntity> data) {
        super(context, R.layout.ssound_item_dubbing_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final VideoLetterEntity entity) {
        ViewGroup bottomPlay = (ViewGroup) holder.getView(R.id.bottom_play);
        // Hidden on every bind, because the shared layout includes the bar and this adapter never
        // selects a row.
        bottomPlay.setVisibility(View.GONE);
        // The header takes adapter position 0, so the first of 5 rows is at position 1 and reads
        // "1/5".
        holder.setText(R.id.index, holder.getAdapterPosition() + "/" + getData().size());
        TextView overallTV = (TextView) holder.getView(R.id.overall);
        ImageView gradeImageView = (ImageView) holder.getView(R.id.id_grade_score_level);
        // Rows without a score hide both the text and the grade icon, which clears anything left
        // on a recycled row.
        if (!entity.isEvaluation) {//没有成绩
            overallTV.setVisibility(View.GONE);
            gradeImageView.setVisibility(View.GONE);
        } else {
            overallTV.setVisibility(View.VISIBLE);
            gradeImageView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(entity.overall)) {
                // An empty score is written back to the entity as "0" before it is parsed.
                entity.overall = "0";
            }
            float overall = XSNumberFormatUtils.stringFormatFloat(entity.overall);
            int color;
            // The icon defaults to the below-60 band. A parsed 90 takes the top color and icon,
            // and the text reads "90.0分".
            int drId = R.drawable.ssound_ic_grade_level_0_60;
            if (overall >= 85f) {
                //85~100
                color = R.color.ssound_color_dubbing_grade_80;
                drId = R.drawable.ssound_ic_grade_level_80;
            } else if (overall >= 60f) {
                //60~85
                color = R.color.ssound_color_dubbing_grade_60_80;
                drId = R.drawable.ssound_ic_grade_level_60_80;

            } else {
                //0~60
                color = R.color.ssound_color_dubbing_grade_0_60;
            }
            gradeImageView.setImageResource(drId);
            overallTV.setTextColor(ContextCompat.getColor(overallTV.getContext(), color));
            overallTV.setText(overall + "分");
        }

        //eng text 显示
        TextView engText = (TextView) holder.getView(R.id.eng_text);
        // Plain text is used when there are no word details; otherwise the spannable text replaces
        // it.
        if (entity.sentenceDetails == null || entity.sentenceDetails.size() == 0) {
            engText.setText(entity.engText);
        } else {
            showResultTextView(engText, entity.sentenceDetails);
        }
        //ch text
        holder.setText(R.id.ch_text, entity.chText);


    }


    /**
     * eng text 文本 展示
     */
    private void showResultTextView(TextView textView, ArrayList<SentenceDetail> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Offsets come from sentenceString, which gets the same word plus a space as the builder
        // on each pass, so both lengths match. Words "we" (50) and "can" (88) give 0–3 red and 3–7
        // green.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        String sentenceString = "";
        for (int i = 0; i < list.size(); i++) {
            //上次句子的长度

            int startChar = sentenceString.length();

            sentenceString = sentenceString + list.get(i).getCharX() + " ";

            int endChar = sentenceString.length();
            double score = list.get(i).getScore();
            spannableString.append(list.get(i).getCharX() + " ");
            SpanStyle spanStyle = new SpanStyle();
            spanStyle.setStart(startChar);
            spanStyle.setEnd(endChar);
            spanStyle.setText(spannableString);
            // Word bands are 85 and above, 65 up to 85, and below 65.
            if (score >= 85) {
                spanStyle.setColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_green_bg));
            } else if (score >= 65) {
                spanStyle.setColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_blue_bg));
            } else {
                spanStyle.setColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_red_bg));
            }
            SpanUtils.applyStyle(spanStyle);
            // Called once per word with the text built so far.
            SpanUtils.showSpannable(textView, spannableString, Color.RED);
        }
    }
}
