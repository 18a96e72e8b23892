/*
 * Binds dubbing records into rows that show the title, submission time and an average score, with
 * the score's icon and colour taken from three bands. It normalises the score string once, then
 * parses it twice: as a float for the displayed text and as a double for choosing the band. For an
 * empty list it supplies a placeholder whose button hands control to the hosting context through
 * ExceptionViewCallBack with code 2.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

import unnamed.EmptyPlaceholderView;
import unnamed.FontHelper;
import unnamed.RefreshStateAdapter;

/**
 * 配音历史表
 */
public class DubbingHistoryAdapter extends RefreshStateAdapter<VideoDubrecordEntity> {

    private static final String TAG = "DubbingHistoryAdapter";

    public DubbingHistoryAdapter(Context context, List<VideoDubrecordEntity> list) {
        super(context, R.layout.ssound_item_dubbing_history, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoDubrecordEntity itemEntity) {
        holder.setText(R.id.title, itemEntity.title);
        FontHelper.applyDefaultFont((TextView) holder.getView(R.id.title));
        holder.setText(R.id.create_time, "提交时间：" + itemEntity.created);
        LogUtils.debug("itemEntity: " + itemEntity);
        ImageView imgScroe = holder.getView(R.id.img_scroe);
        TextView score = holder.getView(R.id.score);
        String tw = itemEntity.average;
        // A null or empty average counts as a score of 0 and falls into the lowest band; other
        // non-numeric text still makes the parse throw.
        if (TextUtils.isEmpty(tw)) {
            tw = "0";
        }
        float average = Float.parseFloat(tw);
        Context context = holder.itemView.getContext();
        double number = Double.parseDouble(tw);
        int color = R.color.ssound_color_dubbing_grade_80;
        int scoreIconResId;
        // Bands are checked from the top down: 85 and above, then 60 up to below 85, then below
        // 60. For example, "72.5" gets the middle colour and icon.
        if (number >= 85) {
            color = R.color.ssound_color_dubbing_grade_80;
            scoreIconResId = R.drawable.ssound_ic_grade_level_80;
        } else if (number >= 60) {
            color = R.color.ssound_color_dubbing_grade_60_80;
            scoreIconResId = R.drawable.ssound_ic_grade_level_60_80;
        } else {
            color = R.color.ssound_color_dubbing_grade_0_60;
            scoreIconResId = R.drawable.ssound_ic_grade_level_0_60;
        }
        imgScroe.setImageResource(scoreIconResId);
        score.setTextColor(ContextCompat.getColor(score.getContext(), color));
        // A float's string form always has a decimal part, so "85" shows as "85.0分" and an empty
        // value as "0.0分".
        score.setText(average + "分");
    }

    @Override
    public void setEmptyDataView() {
        EmptyPlaceholderView emptyView = new EmptyPlaceholderView(mBaseContext, getEmptyView());
        emptyView.icon = R.drawable.ssound_ic_base_empty;
        emptyView.title = mBaseContext.getString(R.string.ssound_string_empty_title_dubbing);
        emptyView.buttonText = mBaseContext.getString(R.string.ssound_string_empty_btn_go_dubbing);
        // The click does nothing when the context does not implement ExceptionViewCallBack.
        emptyView.buttonClickListener = v -> {
            if (mBaseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(v, 2);
            }
        };
        setEmptyView(emptyView);
    }
}
