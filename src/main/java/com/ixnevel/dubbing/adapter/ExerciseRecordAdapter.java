/*
 * Binds practice-record rows on the shared sentence layout: index, score badge, English text and
 * Chinese text, with the button bar always hidden. The score is always shown. When testResult
 * holds JSON, convert parses it into sentenceDetailList with resultCovertToList, then
 * showResultTextView colors each word by its score. Parsing runs again on every bind; if it fails,
 * the previous sentenceDetailList stays, and if that is null or empty only plain text shows.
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

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;
import com.galnerex.mrouter.entity.DubbingSubtitleListEntity;
import com.galnerex.mrouter.entity.SentenceDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RefreshStateAdapter;
import unnamed.SpanStyle;
import unnamed.SpanUtils;

public class ExerciseRecordAdapter extends RefreshStateAdapter<DubbingSubtitleListEntity> {
    private final static String TAG = "ExerciseRecordAdapter";


    public ExerciseRecordAdapter(Context context, List<DubbingSubtitleListEntity> data) {
        super(context, R.layout.ssound_item_dubbing_list, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, DubbingSubtitleListEntity entity) {
        ViewGroup bottomPlay = (ViewGroup) holder.getView(R.id.bottom_play);
        bottomPlay.setVisibility(View.GONE);
        // The header takes adapter position 0, so the first of 5 rows is at position 1 and reads
        // "1/5".
        holder.setText(R.id.index, holder.getAdapterPosition() + "/" + getData().size());
        TextView overallTV = (TextView) holder.getView(R.id.overall);
        ImageView gradeImageView = (ImageView) holder.getView(R.id.id_grade_score_level);
        // Every row shows a score, and an empty one is written back to the entity as "0".
        if (TextUtils.isEmpty(entity.score)) {
            entity.score = "0";
        }
        float score = XSNumberFormatUtils.stringFormatFloat(entity.score);

        int color;
        // The icon defaults to the below-60 band, and the color is set in every branch. A parsed
        // 60 sits at the lower edge of the middle band and reads "60.0分".
        int drId = R.drawable.ssound_ic_grade_level_0_60;
        if (score >= 85f) {
            //85~100
            color = R.color.ssound_color_dubbing_grade_80;
            drId = R.drawable.ssound_ic_grade_level_80;
        } else if (score >= 60f) {
            //60~85
            color = R.color.ssound_color_dubbing_grade_60_80;
            drId = R.drawable.ssound_ic_grade_level_60_80;

        } else {
            //0~60
            color = R.color.ssound_color_dubbing_grade_0_60;
        }
        gradeImageView.setImageResource(drId);
        overallTV.setTextColor(ContextCompat.getColor(overallTV.getContext(), color));
        overallTV.setText(score + "分");


        //eng text 显示
        TextView engText = (TextView) holder.getView(R.id.eng_text);
        //没有测评结果时只显示原文
        if (entity.testResult == null) {
            engText.setText(entity.engText);
        } else {
            // Plain text is set first, so the row still shows its sentence if no word list results
            // and showResultTextView returns early.
            resultCovertToList(entity);
            engText.setText(entity.engText);
            showResultTextView(engText, (ArrayList<SentenceDetail>) entity.sentenceDetailList);
        }
        //ch text
        holder.setText(R.id.ch_text, entity.chText);


    }


    /**
     * string json 转换为单词得分列表
     */
    private void resultCovertToList(DubbingSubtitleListEntity entity) {
        // Expects {"result":{"details":[{"char":…,"score":…},…]}} and builds one SentenceDetail
        // per entry, in order. entity.sentenceDetailList is replaced only on success. A
        // JSONException from bad JSON or a missing key leaves the list as it was and is only
        // logged.
        try {
            ArrayList<SentenceDetail> list = new ArrayList<>();
            JSONObject jb = new JSONObject(entity.testResult);
            JSONObject result = jb.getJSONObject("result");
            JSONArray jsonArray = result.getJSONArray("details");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                SentenceDetail sentenceDetail = new SentenceDetail();
                sentenceDetail.setCharX(jsonObject.getString("char"));
                sentenceDetail.setScore(jsonObject.getDouble("score"));
                // Indexes run 0, 1, 2 and so on, so add(i, …) appends to the end.
                list.add(i, sentenceDetail);
            }
            entity.sentenceDetailList = list;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.debug("error    json  parson  error");
        }
    }


    /**
     * eng text 文本 展示
     */
    private void showResultTextView(TextView textView, ArrayList<SentenceDetail> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Offsets come from sentenceString, which grows in step with the builder. Words "it" (92)
        // and "is" (40) give 0–3 green and 3–6 red.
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
            // Word bands here split at 85 and 60, the same points as the score badge.
            if (score >= 85) {
                spanStyle.setColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_green_bg));
            } else if (score >= 60) {
                spanStyle.setColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_blue_bg));
            } else {
                spanStyle.setColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_red_bg));
            }
            SpanUtils.applyStyle(spanStyle);
            SpanUtils.showSpannable(textView, spannableString, Color.RED);
        }
    }
}
