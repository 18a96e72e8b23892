/*
 * Binds each mock-exam paper row: title, tag, a done icon that follows isCompleted(), and a
 * title_vip label whose text, color and icons depend on the paper's isVip and free flags and on
 * the signed-in user's VIP status. The first bind of each label view stores the layout's compound
 * drawables in the view's tag so a later bind can restore them after clearing. An empty list shows
 * the base empty icon with the no-more-papers tip.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamItemEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.List;

import unnamed.EmptyViewConfig;
import unnamed.RefreshStateAdapter;

public class MockExamHomeAdapter extends RefreshStateAdapter<MockExamItemEntity> {

    public MockExamHomeAdapter(Context context, List<MockExamItemEntity> paperList) {
        super(context, R.layout.ssound_item_mock_exam_home_new, paperList);
    }

    @Override
    protected void convert(BaseViewHolder holder, MockExamItemEntity itemEntity) {
        "1".equals(itemEntity.completed);
        View view = holder.getView(R.id.item_state);
        view.setBackgroundResource(R.drawable.ssound_bg_mock_exam_list_completed_new);

        holder.setText(R.id.title, itemEntity.aname);
        holder.setText(R.id.tag, itemEntity.tag);
        // The done marker follows isCompleted() on each bind, so a recycled row does not keep the
        // previous paper's marker.
        holder.setVisible(R.id.ic_mock_exam_tag_done, itemEntity.isCompleted());
        TextView vipTextView = holder.getView(R.id.title_vip);
        // Keep the layout's own compound drawables so the upgrade branch can show them again.
        if (vipTextView.getTag(R.id.title_vip) == null) {
            // Runs once per view, before any branch below has cleared the drawables, so the stored
            // array is always the layout's originals.
            vipTextView.setTag(R.id.title_vip, vipTextView.getCompoundDrawables());
        }
        int textColor1 = ContextCompat.getColor(holder.itemView.getContext(), R.color.ssound_white);
        int textColor2 = ContextCompat.getColor(holder.itemView.getContext(), R.color.ssound_color_yellow);
        // Reset to white before branching because a recycled row may still carry the yellow from
        // the upgrade branch.
        vipTextView.setTextColor(textColor1);

		//非 isVip 为 0 的试卷直接显示'马上答题'
		if (itemEntity.isVip != 0) {
			vipTextView.setText("马上答题");
			return;
		}
		

		// The user-level check comes before the paper's free flag; either one shows 马上答题 with all
		// four compound drawables cleared.
		if (UserInfoConfigs.getInstance().getIsVip() == 1) {
            vipTextView.setCompoundDrawables(null, null, null, null);
            vipTextView.setText("马上答题");
        } 
	else if (itemEntity.free == 1) {
            vipTextView.setCompoundDrawables(null, null, null, null);
            vipTextView.setText("马上答题");
        } else {
            // The stored array is in left, top, right, bottom order as getCompoundDrawables
            // returned it, matching the setCompoundDrawables argument order.
            Drawable[] icons = (Drawable[]) vipTextView.getTag(R.id.title_vip);
            vipTextView.setCompoundDrawables(icons[0], icons[1], icons[2], icons[3]);
            vipTextView.setTextColor(textColor2);
            vipTextView.setText("升级VIP");
        }

    }

    /**
     * The empty state uses the base empty icon and the no-more-papers tip string, applied through
     * setEmptyView.
     */
    @Override
    public void setEmptyDataView() {
        EmptyViewConfig config = new EmptyViewConfig(mBaseContext, getEmptyView());
        config.iconRes = R.drawable.ssound_ic_base_empty;
        config.tipsText = mBaseContext.getString(R.string.ssound_string_empty_no_much_paper);
        setEmptyView(config);
    }

}
