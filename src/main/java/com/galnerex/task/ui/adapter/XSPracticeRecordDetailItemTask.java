/*
 * Binds one practice record to the interactive item layout: a colored score, a title and icon
 * chosen by category, and a click that opens the answer details. Role play, word and sentence each
 * get their own title string and an icon picked by app id in getProductFlavorsPic. Any other
 * category shows an empty title with the default word icon. On click, a cache entity for the
 * record is stored through IntentUtils before the router jump.
 */
package com.galnerex.task.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.utils.IntentUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.task.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class XSPracticeRecordDetailItemTask implements ItemViewDelegate<XSPracticeCompleteWorkScoreDetailEntity> {
    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_interactive_layout;
    }

    @Override
    public void handlerWayForItem(final XSPracticeCompleteWorkScoreDetailEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView tvScore = (TextView) holder.getViewById(R.id.id_interactive_item_type_numbers_tv);
        // The score is an int here, so it is shown without a decimal part.
        updateScore(tvScore, data.score);
        // The logo view id and the default drawable come from the interactive module's R class,
        // not from this module's.
        ImageView ivLogo = (ImageView) holder.getViewById(com.galnerex.interactive.R.id.id_interactive_item_type_logo_iv);
        String name;
        // This default survives only for categories that reach the default branch.
        int icResId = com.galnerex.interactive.R.drawable.ssound_ic_types_word;
        switch (data.category) {
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                name = ViewUtil.getString(R.string.ssound_txt_interactive_role_play_title, new Object[0]);
                icResId = getProductFlavorsPic(QuestionType.TASK_JOB_TYPE_ROLE_PLAY);
                break;
            case QuestionType.TASK_JOB_TYPE_WORDS:
                name = ViewUtil.getString(R.string.ssound_txt_word_read, new Object[0]);
                icResId = getProductFlavorsPic(QuestionType.TASK_JOB_TYPE_WORDS);
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                name = ViewUtil.getString(R.string.ssound_txt_sentence_read, new Object[0]);
                icResId = getProductFlavorsPic(QuestionType.TASK_JOB_TYPE_SENTENCE);
                break;
            // Unknown categories get an empty title and keep the default icon.
            default:
                name = "";
                break;
        }
        holder.setText(R.id.id_interactive_item_type_title_tv, name);
        ivLogo.setImageResource(icResId);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the record id, the category and true. It is written to IntentUtils
                // first and then the router jumps, so the stored entity is in place before
                // jumpToTaskAnswerDetails runs.
                JobCacheEntity cacheEntity =
                        JobCacheEntity.createEntityForPracticeDetail(data.recordId, data.category, true);
                IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(cacheEntity);
                CoreRouter.getInstance().jumpToTaskAnswerDetails();
            }
        });
    }

    /**
     * Formats the score into the score string resource, then styles only the first characters:
     * bold, size 20, colored by grade. The span length is the digit count of the score, so the
     * number must lead the formatted string. For example, 92 styles characters 0 to 2.
     */
    private void updateScore(TextView textTv, int score) {
        String scoreStr = ViewUtil.getString(R.string.ssound_txt_interactive_score_str, new Object[]{String.valueOf(score)});
        SpannableString spannableString = new SpannableString(scoreStr);
        int end = String.valueOf(score).length();
        spannableString.setSpan(new TypefaceSpan("default-bold"), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes 20 a dip size rather than raw pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int colorResId;
        // 85 and up uses grade 3, 60 to 84 uses grade 2, and below 60 uses grade 1; for example,
        // 84 gets grade 2.
        if (score >= 85) {
            colorResId = R.color.ssound_color_answer_grade_3;
        } else if (score >= 60) {
            colorResId = R.color.ssound_color_answer_grade_2;
        } else {
            colorResId = R.color.ssound_color_answer_grade_1;
        }
        ForegroundColorSpan span2 = new ForegroundColorSpan(ViewUtil.getColor(colorResId));
        spannableString.setSpan(span2, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTv.setText(spannableString);
    }

    // 按应用渠道选择练习类型图标
    private int getProductFlavorsPic(int category) {
        // Uses the blue set for app id "ats", the green set for the second id, and the plain set
        // otherwise. Within each set, words and sentences have their own icon, and every other
        // category gets the role-play icon.
        String appId = AppConfigHelper.instance().getAppId();
        // TextUtils.equals accepts a null app id, which matches neither id and falls through to
        // the plain set.
        if (TextUtils.equals(appId, "ats")) {
            if (category == QuestionType.TASK_JOB_TYPE_WORDS) {
                return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_word_blue;
            } else if (category == QuestionType.TASK_JOB_TYPE_SENTENCE) {
                return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_sent_blue;
            }
            return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_role_blue;
        }
        if (TextUtils.equals(appId, "YOUR_APP_ID")) {
            if (category == QuestionType.TASK_JOB_TYPE_WORDS) {
                return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_word_green;
            } else if (category == QuestionType.TASK_JOB_TYPE_SENTENCE) {
                return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_sent_green;
            }
            return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_role_green;
        }
        if (category == QuestionType.TASK_JOB_TYPE_WORDS) {
            return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_word;
        } else if (category == QuestionType.TASK_JOB_TYPE_SENTENCE) {
            return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_sent;
        }
        return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_role;
    }
}
