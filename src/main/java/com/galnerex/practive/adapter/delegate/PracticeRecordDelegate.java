/*
 * Binds one practice-record row. It labels the category, shows the name and submit time, and
 * renders the score through spans coloured by grade band. A tap stores a cache entity for the
 * practice detail through IntentUtils, then routes to the task answer details. The entity is
 * stored before the jump.
 */
package com.galnerex.practive.adapter.delegate;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.practive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class PracticeRecordDelegate implements ItemViewDelegate<PracticeRecordEntity.PracticeRecordItemBean> {

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_practice_record_list;
    }

    @Override
    public void handlerWayForItem(final PracticeRecordEntity.PracticeRecordItemBean data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        // A category that matches none of the four cases leaves the label empty.
        String type = "";
        switch (data.category) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                type = ViewUtil.getString(R.string.ssound_txt_word_read);
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                type = ViewUtil.getString(R.string.ssound_txt_sentence_read);
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                type = ViewUtil.getString(R.string.ssound_txt_text_read);
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                type = ViewUtil.getString(R.string.ssound_txt_interactive_role_play_title);
                break;
        }

        holder.setText(R.id.typeTv, type);
        holder.setText(R.id.desTv, data.aname);
        // The date is appended as received, after a fixed prefix, with no formatting.
        holder.setText(R.id.sendTv, "提交时间:" + data.endDate);
        TextView scoreTv = (TextView) holder.getViewById(R.id.overTv);
        // The parsed number only picks the colour band. The raw string is what is displayed and
        // measured, so the text matches the source exactly, e.g. "92.0" stays "92.0".
        double score = XSNumberFormatUtils.stringFormatDouble(data.score);
        updateScore(scoreTv, score, data.score);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record id and category go into the cache entity together with a true flag.
                JobCacheEntity jobCacheEntity = JobCacheEntity.createEntityForPracticeDetail(data.id, data.category, true);
                // The cache is written before routing, so it is already in place when the jump to
                // the detail screen is made.
                IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(jobCacheEntity);
                CoreRouter.getInstance().jumpToTaskAnswerDetails();
            }
        });

    }

    /**
     * Styles only the first scoreText.length() characters of the formatted text, so the score must
     * sit at the start of the resource string. For scoreText = "92", characters 0 and 1 get bold,
     * the size and the color.
     */
    private void updateScore(TextView scoreTv, double score, String scoreText) {
        String finalScore = ViewUtil.getString(R.string.ssound_txt_interactive_score_str, scoreText);
        final SpannableString sps = new SpannableString(finalScore);
        int length = scoreText.length();
        final TypefaceSpan ts = new TypefaceSpan("default-bold");
        // All three spans cover the same range, 0 to scoreText.length(). SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge unstyled.
        sps.setSpan(ts, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final AbsoluteSizeSpan ass =
                new AbsoluteSizeSpan(DensityUtils.getDimensionPx(BuildConfigs.getInstance().getApplication(), R.dimen.ssound_sp_20), true);
        sps.setSpan(ass, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int gradeColor;
        // Bands by parsed score: 85 and above uses grade_3, 60 up to but not including 85 uses
        // grade_2, and below 60 uses grade_1. For example 84.5 gives grade_2, 60 gives grade_2 and
        // 59.9 gives grade_1.
        if (score >= 85) {
            gradeColor = R.color.ssound_color_answer_grade_3;
        } else if (score >= 60) {
            gradeColor = R.color.ssound_color_answer_grade_2;
        } else {
            gradeColor = R.color.ssound_color_answer_grade_1;
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ViewUtil.getColor(gradeColor));
        sps.setSpan(foregroundColorSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreTv.setText(sps);
    }
}
