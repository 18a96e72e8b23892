/*
 * Binds a reason row in the wrong-answer detail. It shows the reason text and a tinted icon that
 * appears only for wrong items, and applies padding whose left edge comes from the entity. Taps
 * anywhere on the row go to the optional OnClickTextListener given through setListener.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionReasonEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class WroogBookDetailQuestionReasonDelegate implements ItemViewDelegate<WroogBookQuestionReasonEntity> {

    /**
     * May stay null; row taps are then ignored.
     */
    private OnClickTextListener listener;

    public void setListener(OnClickTextListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_wroog_book_detail_question_reason;
    }

    @Override
    public void handlerWayForItem(WroogBookQuestionReasonEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, final int position) {
        LinearLayout llParent = (LinearLayout) holder.getViewById(R.id.llParent);
        // The left padding is data.paddingLeft in dp converted to pixels; the right is fixed at
        // 13dp, the top at 0 and the bottom at 12dp. For example, a paddingLeft of 20 indents the
        // row by 20dp.
        llParent.setPadding(DensityUtils.dp2px(BuildConfigs.getInstance().getApplication(), data.paddingLeft), 0, DensityUtils.dp2px(BuildConfigs.getInstance().getApplication(), 13), DensityUtils.dp2px(BuildConfigs.getInstance().getApplication(), 12));
        final TextView tvReason = (TextView) holder.getViewById(R.id.tvReason);
        String reason = data.reason;
        tvReason.setText(reason);
        ImageView ivReason = (ImageView) holder.getViewById(R.id.ivReason);
        ViewUtil.setTintedBackground(ivReason, R.drawable.ssound_ic_wroog_book_detail_reason, R.color.ssound_colorPrimary);
        holder.getItemView().setOnClickListener(view -> {
            if (listener != null) {
                // The listener receives the bound position and the text held by tvReason at the
                // moment of the tap.
                listener.onClickText(position, tvReason.getText().toString());
            }
        });
        // Visibility is set on every bind, so a recycled holder shows the icon only for items
        // whose isWroog is true.
        ivReason.setVisibility(data.isWroog ? View.VISIBLE : View.GONE);
    }

    public interface OnClickTextListener {
        public void onClickText(int adapterPosition, String value);
    }
}
