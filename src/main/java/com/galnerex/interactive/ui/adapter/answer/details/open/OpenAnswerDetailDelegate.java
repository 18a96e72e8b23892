/*
 * Binds the score row of an open question's detail. When correctStatus equals 1, it formats the
 * score into the my-score string and styles the part from the score to the end. Any other status
 * shows the plain explained-prefix string instead.
 */
package com.galnerex.interactive.ui.adapter.answer.details.open;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.OpenAnswerDetailEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter.RecyclerViewHolder;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * des:开放式答题详情
 */

public class OpenAnswerDetailDelegate implements ItemViewDelegate<OpenAnswerDetailEntity> {
    @Override
    public void handlerWayForItem(OpenAnswerDetailEntity data, RecyclerViewHolder holder, int
            position) {
        final TextView detailTv = holder.getViewById(R.id.detailTv);
        FontHelper.applyDefaultFont(detailTv);
        View base = holder.getViewById(R.id.base_layout);
        Drawable drawable = base.getBackground();
        ViewUtil.tintDrawable(drawable, R.color.ssound_color_f9f9f9);
        base.setBackgroundDrawable(drawable);
        boolean isTrue=data.correctStatus==1;
        if (isTrue){
            String score=data.score;
            String total = ViewUtil.getString(R.string.ssound_txt_interactive_detail_my_score,
                    score);
            SpannableString spannableString1 = new SpannableString(total);
            // Both spans run from the first occurrence of the score, as found by indexOf, to the
            // end of the string. If the formatted text is 10 characters and the score first
            // appears at index 6, they cover 6 to 10.
            spannableString1.setSpan(new ForegroundColorSpan(ViewUtil.getColor(R.color
                            .ssound_color_333333)), total.indexOf(score),
                    total.length(),
                    Spanned
                            .SPAN_INCLUSIVE_EXCLUSIVE);

            // The true flag makes 16 a dip size, so the text scales with screen density.
            spannableString1.setSpan(new AbsoluteSizeSpan(16, true),
                    total.indexOf(score),
                    total.length(),
                    Spanned
                            .SPAN_INCLUSIVE_EXCLUSIVE);
            detailTv.setText(spannableString1);
        }else {
            detailTv.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_explained_1));
        }
    }

    @Override
    public int getItemType(List list, int pos) {
        return R.layout.ssound_item_open_question_detail;
    }
}
