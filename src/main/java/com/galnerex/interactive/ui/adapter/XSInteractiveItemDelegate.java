/*
 * Binds one question-category row of the assignment list. When the category's state is 1 it shows
 * a bold, colored score; otherwise it shows the count text prepared by XSInteractiveItemEntity. It
 * then sets the title, adds a memo icon when the category has a memo, and sets the category icon.
 * The row reads entity.categoryBean, so that field must be non-null, which holds for entities from
 * createEntity but not for those from createPracticeEntity.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * @desc 大题item委托类
 */

public class XSInteractiveItemDelegate implements ItemViewDelegate<XSInteractiveItemEntity> {

    @Override
    public int getItemType(List<XSInteractiveItemEntity> list, int pos) {
        return R.layout.ssound_item_interactive_layout;
    }

    @Override
    public void handlerWayForItem(XSInteractiveItemEntity entity,
                                  BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        performFullTaskHolder(entity, holder);
    }

    private void performFullTaskHolder(XSInteractiveItemEntity entity,
                                       BaseRecyclerAdapter.RecyclerViewHolder holder) {
        XSUnFinishWorkDetailEntity.CategoryBean categoryBean = entity.categoryBean;
        int state = categoryBean.state;

        TextView view = (TextView) holder.getViewById(R.id.id_interactive_item_type_numbers_tv);

        // A state of 1 renders the score, and an empty score string is treated as "0".
        if (state == 1) {
            String s = categoryBean.score;
            if (TextUtils.isEmpty(s)) {
                s = "0";
            }
            int decimalDigits = XSNumberFormatUtils.getNumberDecimalDigits(s);
            double v = XSNumberFormatUtils.stringFormatDouble(s);
            // A whole-number score is shown through stringFormatInt; a score with decimals keeps
            // the original string.
            if (decimalDigits < 1) {
                s = String.valueOf(XSNumberFormatUtils.stringFormatInt(s));
            }
            // Color bands: a score of at most 60 uses grade 1, above 60 up to 85 uses grade 2, and
            // above 85 uses grade 3; for example 60 gives grade 1, 60.5 gives grade 2 and 86 gives
            // grade 3.
            int resId = R.color.ssound_color_answer_grade_3;
            if (v <= 60) {
                resId = R.color.ssound_color_answer_grade_1;
            } else if (v <= 85) {
                resId = R.color.ssound_color_answer_grade_2;
            }
            // length is measured before the score is placed into the format string, so the spans
            // cover the first length characters of the formatted text; these match the score only
            // if the format puts it first.
            int length = s.length();
            s = ViewUtil.getString(R.string.ssound_txt_interactive_score_str, s);
            SpannableString spannableString = new SpannableString(s);
            spannableString.setSpan(new TypefaceSpan("default-bold"), 0, length, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, length, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ViewUtil.getColor(resId)), 0, length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
            // The view's base size is the small 10sp dimension, while the AbsoluteSizeSpan
            // enlarges the score characters to 20dip.
            view.setTextSize(DensityUtils.getScaledSize(BuildConfigs.getInstance().getApplication
                    (), R.dimen.ssound_sp_10));
        } else {
            // Both branches set the text size, so a recycled row never keeps the other state's
            // size.
            view.setTextSize(DensityUtils.getScaledSize(BuildConfigs.getInstance().getApplication
                    (), R.dimen.ssound_sp_16));
            view.setTextColor(ViewUtil.getColor(R.color.ssound_color_common_text));
            view.setText(entity.numberText);

        }
        //title
        holder.setText(R.id.id_interactive_item_type_title_tv, entity.name);
        String memo = categoryBean.memo;
        TextView titleTv = (TextView) holder.getViewById(R.id.id_interactive_item_type_title_tv);
        FontHelper.applyDefaultFont(titleTv);
        // Compound drawables are cleared before the memo check, so a recycled row does not keep a
        // previous row's memo icon.
        ViewUtil.setCompoundDrawables(titleTv, null, null, null);
        if (!TextUtils.isEmpty(memo)) {
            int memoResId = R.drawable.ssound_ic_logo_memo;
            ViewUtil.setCompoundDrawableResources(titleTv, 0, 0, memoResId);
        }
        ImageView iconIv = (ImageView) holder.getViewById(R.id.id_interactive_item_type_logo_iv);
        iconIv.setImageResource(entity.iconType);
    }


}
