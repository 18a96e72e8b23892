/*
 * Binds a dubbing entry to the dubbing task layout, using one layout type for every position. The
 * title, a topic line and the description are all read from the entry's video info. The topic line
 * is built by joining the topic list.
 */
package com.galnerex.task.ui.adapter;

import android.view.View;

import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.entity.DubbingEntity;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.galnerex.task.R;
import com.galnerex.task.ui.presenter.XSRecordDetailPresenter;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CollectionUtil;
import unnamed.ItemViewDelegate;

public class XSDubbingDetailDelegate implements ItemViewDelegate<DubbingEntity> {
    private final XSRecordDetailPresenter mCoreHandler;

    public XSDubbingDetailDelegate(XSRecordDetailPresenter coreHandler) {
        mCoreHandler = coreHandler;
    }

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_dubbing_task;
    }

    @Override
    public void handlerWayForItem(final DubbingEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        // videoInfoEntity is dereferenced without a check, so each entry must carry video info.
        VideoInfoEntity videoInfoEntity = data.videoInfoEntity;
        XSCompleteWorkScoreDetailEntity.CategoryBean categoryBean = data.categoryBean;

        String videoName = videoInfoEntity.title;
        List<TopicListEntity> topicList = videoInfoEntity.topicList;
        StringBuilder topicBuilder = new StringBuilder();
        // Each topic's topic1 is followed by one space, so topics "a" and "b" give "a b " with a
        // trailing space. An empty list leaves the topic line blank.
        if (CollectionUtil.isNotEmpty(topicList)) {
            for (int i = 0; i < topicList.size(); i++) {
                topicBuilder.append(topicList.get(i).topic1).append(" ");
            }
        }
        String videoDesc = videoInfoEntity.videoDesc;
        holder.setText(R.id.tvTitle, videoName);
        holder.setText(R.id.tvTopic, topicBuilder.toString());
        holder.setText(R.id.tvVideoDesc, videoDesc);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
