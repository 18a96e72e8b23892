/*
 * Binds the record detail header. It shows either a score with graded artwork or, for an open
 * question that is awaiting marking or already read, a status text instead of a score. The score
 * string is parsed to a float. The suffix text view's text is saved in its tag when hidden and
 * restored from it when a score returns. This lets a recycled header switch between both modes.
 */
package com.galnerex.task.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class XSRecordDetailItemHead implements ItemViewDelegate<XSRecordDetailHeadEntity> {
    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_layout_record_detail_head;
    }

    @Override
    public void handlerWayForItem(XSRecordDetailHeadEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        float score = XSNumberFormatUtils.stringFormatFloat(data.score);
        int detailCorrectStatus = data.correct_status;
        ImageView scoreBgView = (ImageView) holder.getViewById(R.id.id_record_detail_score_head);
        ImageView scoreView = (ImageView) holder.getViewById(R.id.id_record_detail_score_bg);
        TextView scoreTv = (TextView) holder.getViewById(R.id.id_record_detail_score);
        TextView scoreSuffixTv = (TextView) holder.getViewById(R.id.id_record_detail_score_suffix);
        // Only open questions with status 0 or 2 skip the score: status 0 shows the to-be-marked
        // text and status 2 the have-read text. Any other status or category shows the score.
        if (data.category == QuestionType.TASK_JOB_TYPE_OPEN_QUESTION
                && (detailCorrectStatus == 0 || detailCorrectStatus == 2)) {
            String noScoreStr = "";
            if (detailCorrectStatus == 0) {
                noScoreStr = ViewUtil.getString(R.string.ssound_txt_to_be_marked, new Object[0]);
            } else if (detailCorrectStatus == 2) {
                noScoreStr = ViewUtil.getString(R.string.ssound_txt_have_read, new Object[0]);
            }
            // Both no-score states share the middle background and the no-score image.
            int scoreBgResId = R.drawable.ssound_ic_record_bg_60_85;
            int scoreResId = R.drawable.ssound_ic_record_detail_no_score;
            scoreView.setImageResource(scoreResId);
            scoreBgView.setImageResource(scoreBgResId);
            // The suffix is saved only on the first pass, so the blank text set below never
            // overwrites the saved value.
            if (scoreSuffixTv.getTag() == null) {
                scoreSuffixTv.setTag(scoreSuffixTv.getText());
            }
            scoreSuffixTv.setText("");
            setScoreText(scoreTv, noScoreStr);
        } else {
            int scoreBgResId;
            int scoreResId;
            // Scores of 85 and up, 60 to below 85, and below 60 pick three artwork pairs; for
            // example, 59.5 takes the below-60 pair.
            if (score >= 85.0F) {
                scoreBgResId = R.drawable.ssound_ic_record_score_85;
                scoreResId = R.drawable.ssound_ic_record_detail_85;
            } else if (score >= 60.0F) {
                scoreBgResId = R.drawable.ssound_ic_record_bg_60_85;
                scoreResId = R.drawable.ssound_ic_record_detail_60_85;
            } else {
                scoreBgResId = R.drawable.ssound_ic_record_score_60;
                scoreResId = R.drawable.ssound_ic_record_detail_60;
            }
            scoreView.setImageResource(scoreResId);
            scoreBgView.setImageResource(scoreBgResId);
            // Restores the suffix saved by the no-score branch. If that branch never ran, the tag
            // is null and the layout's text stays.
            if (scoreSuffixTv.getTag() instanceof CharSequence) {
                scoreSuffixTv.setText((CharSequence) scoreSuffixTv.getTag());
            }
            // String.valueOf on a float always includes a decimal part, so a score of 90 shows as
            // 90.0.
            setScoreText(scoreTv, String.valueOf(score));
        }
    }

    /**
     * Styles the whole string bold at the ssound_sp_42 dimension from DensityUtils, passed as a
     * dip size.
     */
    private void setScoreText(TextView textTv, String scoreStr) {
        SpannableString spannableString = new SpannableString(scoreStr);
        int end = scoreStr.length();
        spannableString.setSpan(new TypefaceSpan("default-bold"), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.getDimens(BuildConfigs.getInstance().
                getApplication(), R.dimen.ssound_sp_42), true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTv.setText(spannableString);
    }
}
