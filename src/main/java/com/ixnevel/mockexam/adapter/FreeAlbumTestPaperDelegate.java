/*
 * Binds a paper from a free album into a list row. It shows the name and tag, a done mark when
 * isTest is 1, and an action label chosen from the vip flag passed to the constructor and the
 * current user's VIP status.
 */
package com.ixnevel.mockexam.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.mockexam.R;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

/**
 *
 * description: 免费专辑下的试卷
 */

public class FreeAlbumTestPaperDelegate implements ItemViewDelegate<FreeAlbumEntity.AlbumPaperBean> {

    /**
     * Compared against "0"; any other value, null included, takes the direct-answer branch.
     */
    protected String vip;

    public FreeAlbumTestPaperDelegate(String vip) {
        this.vip = vip;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_mock_exam_home_new;
    }

    @Override
    public void handlerWayForItem(FreeAlbumEntity.AlbumPaperBean paper,
                                  BaseRecyclerAdapter.RecyclerViewHolder holder,
                                  int position) {

        // Every row gets the completed-state background, whatever the paper's own state is.
        holder.getViewById(R.id.item_state).setBackgroundResource(R.drawable.ssound_bg_mock_exam_list_completed_new);
        holder.setText(R.id.title, paper.name);
        holder.setText(R.id.tag, paper.tag);
        holder.setVisible(R.id.ic_mock_exam_tag_done, paper.isTest == 1);

        TextView tvQuickTest = (TextView) holder.getViewById(R.id.title_vip);
        int colorWhite = ContextCompat.getColor(holder.itemView.getContext(), R.color.ssound_white);
        int colorVip = ContextCompat.getColor(holder.itemView.getContext(), R.color.ssound_color_yellow);
        // The label is reset to white on every bind because holders are recycled; the upgrade
        // branch then switches it to yellow.
        tvQuickTest.setTextColor(colorWhite);
        // 如果为普通用户
        if (TextUtils.equals("0", vip)) {
            // Only reached when vip is "0". A user whose isVip is 1 gets "马上答题"; any other value
            // shows the yellow "升级VIP" label.
            boolean open = UserInfoConfigs.getInstance().getIsVip() == 1;
            if (open) {
                tvQuickTest.setCompoundDrawables(null, null, null, null);
                tvQuickTest.setText("马上答题");
            } else {
                tvQuickTest.setTextColor(colorVip);
                tvQuickTest.setText("升级VIP");
            }
        } else {
            tvQuickTest.setCompoundDrawables(null, null, null, null);
            tvQuickTest.setText("马上答题");
        }
    }
}
