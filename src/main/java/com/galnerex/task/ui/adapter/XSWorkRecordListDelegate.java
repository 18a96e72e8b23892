package com.galnerex.task.ui.adapter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.task.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * One finished homework: title, submit time and its score. A mock exam (pager id not "0") still
 * waiting for its score shows the waiting text; an open question not yet marked shows "to be
 * marked".
 */
public class XSWorkRecordListDelegate implements ItemViewDelegate<XSFinishWorkList.DataBean> {

    @Override
    public int getItemType(List<XSFinishWorkList.DataBean> data, int position) {
        return R.layout.ssound_item_xswork_record_list;
    }

    @Override
    public void handlerWayForItem(XSFinishWorkList.DataBean bean, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        holder.setText(R.id.id_work_record_title, bean.astring);
        holder.setText(R.id.id_work_record_time,
                ViewUtil.getString(R.string.ssound_txt_work_record_time, TextUtils.isEmpty(bean.updated) ? bean.created : bean.updated));
        String score;
        if (!TextUtils.equals(bean.pagerId, "0") && XSNumberFormatUtils.stringFormatInt(bean.scoreStatus) == 0) {
            score = ViewUtil.getString(R.string.ssound_txt_work_record_wait_score);
        } else if (TextUtils.equals(bean.category, "200") && bean.correct_status != 1) {
            score = ViewUtil.getString(R.string.ssound_txt_to_be_marked);
        } else {
            score = ViewUtil.getString(R.string.ssound_txt_interactive_score_str, bean.score);
        }
        holder.setText(R.id.id_work_record_score, score);
    }
}
