/*
 * Binds one task category of a completed work record to the interactive item layout. It fills the
 * right-hand score or status, the category name, an icon by category, and a click handler. State,
 * category and dates arrive as strings and are parsed to ints with XSNumberFormatUtils. The click
 * re-reads the state: a stopped task shows a toast, a zero result end date shows a dialog, and
 * otherwise JobDetailSaveHelper opens the category detail with the presenter's result id.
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

import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.R;
import com.galnerex.task.ui.presenter.XSRecordDetailPresenter;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class XSRecordDetailItemTask implements ItemViewDelegate<XSCompleteWorkScoreDetailEntity.CategoryBean> {
    /**
     * Read at click time for the result id passed to the detail screen.
     */
    private final XSRecordDetailPresenter mCoreHandler;

    public XSRecordDetailItemTask(XSRecordDetailPresenter recordDetailPresenter) {
        mCoreHandler = recordDetailPresenter;
    }

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_interactive_layout;
    }

    @Override
    public void handlerWayForItem(final XSCompleteWorkScoreDetailEntity.CategoryBean data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        // State 1 shows a score or marking status. Any other state shows "not done" in the
        // end-time color.
        int state = XSNumberFormatUtils.stringFormatInt(data.getState());
        final TextView tvScore = (TextView) holder.getViewById(R.id.id_interactive_item_type_numbers_tv);
        if (state == 1) {
            int correctStatus = data.getCorrect_status();
            // Category is compared as the string "200". Until its correct status is 1, it shows
            // the to-be-marked text instead of a score.
            if (TextUtils.equals("200", data.getCategory()) && correctStatus != 1) {
                setRightInfo(R.color.ssound_color_333333, tvScore, ViewUtil.getString(R.string.ssound_txt_to_be_marked, new Object[0]));
            } else {
                // For example, "72.5" parses to 72.5 and is shown as 72.5; "90" is shown as 90.0.
                float score = XSNumberFormatUtils.stringFormatFloat(data.getScore());
                updateScore(tvScore, score);
            }
        } else {
            setRightInfo(R.color.ssound_time_end, tvScore, "未做");
        }
        holder.setText(R.id.id_interactive_item_type_title_tv, data.getName());
        ImageView ivLogo = (ImageView) holder.getViewById(com.galnerex.interactive.R.id.id_interactive_item_type_logo_iv);
        // Default icon from the interactive module, replaced by this module's icons for known
        // categories; unknown categories keep it.
        int icResId = com.galnerex.interactive.R.drawable.ssound_ic_types_word;
        int category = XSNumberFormatUtils.stringFormatInt(data.getCategory());
        switch (category) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                icResId = R.drawable.ssound_ic_types_word;
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                icResId = R.drawable.ssound_ic_types_sentence;
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                icResId = R.drawable.ssound_ic_types_article_dictation;
                break;
            case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION:
                icResId = R.drawable.ssound_ic_types_open;
                break;
            // Dictation and role play share the role-play icon.
            case QuestionType.TASK_JOB_TYPE_DICTATION:
                icResId = R.drawable.ssound_ic_types_playrole;
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                icResId = R.drawable.ssound_ic_types_playrole;
                break;
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                icResId = R.drawable.ssound_ic_types_single_select;
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
                icResId = R.drawable.ssound_ic_types_accomplish_sentence;
                break;
            case QuestionType.TASK_JOB_TYPE_CLOSE:
                icResId = R.drawable.ssound_ic_types_cloze;
                break;
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                icResId = R.drawable.ssound_ic_types_reading;
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
                icResId = R.drawable.ssound_ic_types_complete;
                break;
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                icResId = R.drawable.ssound_ic_types_translate;
                break;
            case QuestionType.TASK_JOB_TYPE_WRITING:
                icResId = R.drawable.ssound_ic_types_composition;
                break;
            default:
                break;
        }

        ivLogo.setImageResource(icResId);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is read again from data at the time of the click, and 0 only shows the
                // stopped toast.
                int state = XSNumberFormatUtils.stringFormatInt(data.getState());
                if (state == 0) {
                    ToastUtils.showCenterToast("作业已停止");
                } else if (XSNumberFormatUtils.stringFormatInt(data.getResultdateEnd()) == 0) {
                    XSDialogUtils.showNotLookWorkDetailDialog(tvScore.getContext(), data.getResultdate());
                } else {
                    // Every state other than 0 reaches this point, together with the parsed
                    // category, the task id and the presenter's result id.
                    JobDetailSaveHelper.jumpToCategoryDetail(state, XSNumberFormatUtils.stringFormatInt(data.getCategory()),
                            data.getTask_id(), mCoreHandler.getResultId());
                }
            }
        });
    }

    /**
     * Shows a status text over its full length at the ssound_sp_16 size as dip, in the given
     * color, without bold.
     */
    private void setRightInfo(int colorId, TextView rightContentTv, String content) {
        SpannableString spannableString = new SpannableString(content);
        int end = content.length();
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.getDimens(BuildConfigs.getInstance().
                getApplication(), R.dimen.ssound_sp_16), true), 0, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(ViewUtil.getColor(colorId));
        spannableString.setSpan(span2, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rightContentTv.setText(spannableString);
    }

    /**
     * The bold, ssound_sp_20 and grade-color spans cover only the length of String.valueOf(score).
     * For example, 72.5 and 72.0 both span 4 characters, so the number must lead the formatted
     * string.
     */
    private void updateScore(TextView textTv, float score) {
        String scoreStr = ViewUtil.getString(R.string.ssound_txt_interactive_score_str, new Object[]{String.valueOf(score)});
        SpannableString spannableString = new SpannableString(scoreStr);
        int end = String.valueOf(score).length();
        spannableString.setSpan(new TypefaceSpan("default-bold"), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.getDimens(BuildConfigs.getInstance().
                getApplication(), R.dimen.ssound_sp_20), true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int colorResId;
        // 85.0 and up uses grade 3, 60.0 up to 85 uses grade 2, and lower scores use grade 1; for
        // example, 84.9 is grade 2.
        if (score >= 85.0F) {
            colorResId = R.color.ssound_color_answer_grade_3;
        } else if (score >= 60.0F) {
            colorResId = R.color.ssound_color_answer_grade_2;
        } else {
            colorResId = R.color.ssound_color_answer_grade_1;
        }
        ForegroundColorSpan span2 = new ForegroundColorSpan(ViewUtil.getColor(colorResId));
        spannableString.setSpan(span2, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTv.setText(spannableString);
    }


}
