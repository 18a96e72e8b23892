/*
 * Binds one answer-question entry into its list row. It shows the row number, the total score, the
 * name and a completed mark.
 */
package com.ixnevel.mockexam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerQuestionsEntity;
import com.ixnevel.mockexam.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class AnswerQuestionsEntityDelegate implements ItemViewDelegate<AnswerQuestionsEntity> {

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_activity_mock_exam_item_youtoo;
    }

    @Override
    public void handlerWayForItem(AnswerQuestionsEntity item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView mIndex = (TextView) holder.getViewById(R.id.mock_item_num);
        // The adapter position is zero-based, so it is shown plus one; position 0 displays "1".
        mIndex.setText(String.valueOf(position+1));
        TextView mScore = (TextView) holder.getViewById(R.id.mock_item_score);
        // For example, a totalScore of 20 displays "共20分".
        String strScore = "共" + item.totalScore + "分";
        mScore.setText(strScore);
        TextView mTitle = (TextView) holder.getViewById(R.id.mock_item_title);
        mTitle.setText(item.name);
        ImageView mCompleted = (ImageView) holder.getViewById(R.id.mock_item_completed);
        // Only completed == 1 shows the mark. Every other value hides it with GONE, so it takes no
        // space.
        if (item.completed == 1) {
            mCompleted.setVisibility(View.VISIBLE);
        } else {
            mCompleted.setVisibility(View.GONE);
        }
    }
}
