/*
 * Binds completed mock-exam records, styling each row by scoreStatus. Status 0 means scoring is in
 * progress: the row shows 评分中 and a tinted badge with the minutes left of a ten-minute window
 * counted from exaEnddate. Statuses 1 and 2 show the score text, size it by string length and pick
 * a badge background by the score's ratio to totalScore. An empty list shows a tip and a button
 * that forwards clicks to the host context when it implements ExceptionViewCallBack.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.DensityUtils;
import unnamed.EmptyViewConfig;
import unnamed.RefreshStateAdapter;

public class MockRecordsCompletedAdapter extends RefreshStateAdapter<MockExamRecordsEntity> {
    public MockRecordsCompletedAdapter(Context context, List<MockExamRecordsEntity> questionList) {
        super(context, R.layout.ssound_item_records_completed_new, questionList);
    }

    @Override
    protected void convert(BaseViewHolder holder, MockExamRecordsEntity entity) {
        TextView title = (TextView) holder.getView(R.id.title);
        TextView time = (TextView) holder.getView(R.id.time);
        TextView score = (TextView) holder.getView(R.id.score);
        TextView txt_need_time = (TextView) holder.getView(R.id.txt_need_time);
        title.setText(entity.astring);
        time.setText(String.valueOf("提交时间：" + entity.exaEnddate));
        // The countdown badge is visible only while scoreStatus is 0; every other status hides it.
        final int scoreStatus = entity.scoreStatus;
        int visibility = scoreStatus == 0 ? View.VISIBLE : View.GONE;
        txt_need_time.setVisibility(visibility);
        Context context = holder.itemView.getContext();
        // The tinted drawable is set as the badge background on every bind, whether or not the
        // badge is visible.
        final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ssound_ic_score_needtime);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.ssound_colorPrimary));
        ViewCompat.setBackground(txt_need_time, drawable);
        if (scoreStatus == 0) {
            score.setTextSize(DensityUtils.getDimensionSp(context, R.dimen.ssound_sp_12));
            // A ParseException skips every text update inside the try, so score and badge keep
            // whatever text the recycled row had; the colors after the try still apply.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.CHINA);
            int remainTime = 0;
            try {
                Date parse = sdf.parse(entity.exaEnddate);
                // Counts minutes left of a ten-minute window since submission: an exaEnddate 3 min
                // 40 s ago gives 220000 ms, /1000/60 = 3 after integer truncation, so 10 - 3 = 7.
                remainTime = 10 - (int) ((System.currentTimeMillis() - parse.getTime()) / 1000 / 60);
                // Clamps to 0 once the window has passed, e.g. 14 elapsed minutes gives -4, shown
                // as 0.
                remainTime = remainTime >= 0 ? remainTime : 0;
                score.setText("评分中");
                txt_need_time.setText("" + (remainTime));
                int dimensionSp = DensityUtils.getDimensionSp(context, R.dimen.ssound_sp_11);
                txt_need_time.setTextSize(dimensionSp);
                LogUtils.error("评分类型：" + scoreStatus + "exaEnddate" + parse.toString() + "剩余时间：" + remainTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Dimmed title and time plus a primary-colored score with no background mark the
            // pending row; set outside the try so they apply even when parsing fails.
            title.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_000000_20));
            time.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_000000_20));
            score.setBackgroundDrawable(null);
            score.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_colorPrimary));
        } else if (scoreStatus == 1 || scoreStatus == 2) {
            score.setText(entity.score);
            LogUtils.error("评分类型：" + scoreStatus + "得分：" + entity.score);
            if (!TextUtils.isEmpty(entity.score)) {
                // Font size shrinks with the score string: up to 4 characters (e.g. 98.5) uses
                // sp_14, 5 characters (100.0) sp_12, longer sp_11; an empty score keeps the
                // previous size.
                if (entity.score.length() <= 4) {
                    score.setTextSize(DensityUtils.getDimensionSp(context, R.dimen.ssound_sp_14));
                } else {
                    if (entity.score.length() <= 5) {
                        score.setTextSize(DensityUtils.getDimensionSp(context, R.dimen.ssound_sp_12));
                    } else {
                        score.setTextSize(DensityUtils.getDimensionSp(context, R.dimen.ssound_sp_11));
                    }
                }
            }
            // The text -.- counts as no score and gets the fighting badge like an empty score;
            // parseDouble throws NumberFormatException for any other non-numeric text.
            if (!TextUtils.isEmpty(entity.score) && !"-.-".equals(entity.score)) {
                final double rate = Double.parseDouble(entity.score);
                if (rate == 0) {
                    score.setBackgroundResource(R.drawable.ssound_ic_score_fighting);
                } else {
                    // With totalScore 100: 85 or more gives perfect, 60 up to below 85 gives
                    // great, above 0 but below 60 gives fighting; exactly 0 is caught first and
                    // also gets fighting.
                    if (rate >= entity.totalScore * 0.85) {
                        score.setBackgroundResource(R.drawable.ssound_ic_score_pefect);
                    } else {
                        if (rate >= entity.totalScore * 0.6) {
                            score.setBackgroundResource(R.drawable.ssound_ic_score_great);
                        } else {
                            score.setBackgroundResource(R.drawable.ssound_ic_score_fighting);
                        }
                    }
                }
            } else {
                score.setBackgroundResource(R.drawable.ssound_ic_score_fighting);

            }
            // Scored rows use darker title and time colors and white score text over the badge
            // background chosen above.
            title.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_000000_70));
            time.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_000000_40));
            score.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_ffffff));

        }
    }

    /**
     * 无数据时，显示 View
     */
    @Override
    public void setEmptyDataView() {
        EmptyViewConfig config = new EmptyViewConfig(mBaseContext, getEmptyView());
        config.iconRes = R.drawable.ssound_ic_base_empty;
        config.tipsText = mBaseContext.getString(R.string.ssound_string_empty_test_paper);
        config.buttonText = mBaseContext.getString(R.string.ssound_string_empty_btn_go_test_paper);
        // The click is forwarded with code 2 only when the adapter's context implements
        // ExceptionViewCallBack; otherwise the tap does nothing.
        config.buttonListener = (view) -> {
            Context tempContext = mBaseContext;
            if (tempContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) (tempContext)).exceptionViewCallBack(view, 2);
            }
        };
        setEmptyView(config);
    }

}
