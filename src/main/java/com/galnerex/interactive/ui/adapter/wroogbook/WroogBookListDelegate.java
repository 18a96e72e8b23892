package com.galnerex.interactive.ui.adapter.wroogbook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;
import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class WroogBookListDelegate implements ItemViewDelegate<ErrorListEntity.ContentBean.DayQuestionBean> {

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_wroog_book;
    }

    @Override
    public void handlerWayForItem(ErrorListEntity.ContentBean.DayQuestionBean data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        holder.setText(R.id.tvTitle, QuestionType.getQuestionTypeDesc(data.category));
        holder.setText(R.id.tvDesc, data.desc);
        ViewUtil.setTintedBackground(holder.getViewById(R.id.ivTitle), R.drawable.ssound_ic_wroog_book_icon, R.color.ssound_colorAccent);
        View bgIcon = holder.getViewById(R.id.bg);
        // The strip height is read from tvDesc after its text is set above, so keep setText for
        // tvDesc before this line. Otherwise the strip is sized to the text the row showed before.
        int height = DensityUtils.getTextViewHeight((TextView) holder.getViewById(R.id.tvDesc));
        ViewGroup.LayoutParams layoutParams = bgIcon.getLayoutParams();
        layoutParams.height = height;
        bgIcon.setLayoutParams(layoutParams);
    }
}
