/*
 * Binds one multiple-choice row. It clears the choice view, then refills it from the entity's
 * ChoiceEntity in one of two layouts. It colours the choice text by reading state and sets up an
 * optional muted video; when that video finishes, the presenter's video latch is released.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.widget.ListeningChoiceView;
import com.ixnevel.mockexam.widget.MockVideoView;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

/**
 * 选择题目
 *
 */
public class SSTypeQuestionSelect implements ItemViewDelegate<SSTypeQuestionSelectEntity> {
    private static final String TAG = "SSTypeQuestionSelect";

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_view_test_pager_v1_question_selection;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionSelectEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        ListeningChoiceView choiceView = (ListeningChoiceView) holder.getItemView().findViewById(R.id.id_lv_tp_select);
        ChoiceEntity choiceEntity = data.mChoiceEntities;
        // Cleared first so a recycled view keeps no choices from its previous item; with a null
        // ChoiceEntity the view stays empty.
        choiceView.clearData();
        if (choiceEntity != null) {
            // true while no choice has a name or a picture
            boolean isImage = true;
            for (ChoiceItemEntity ele : choiceEntity.choiceItems) {
                // Each pass overwrites isImage, and the loop stops at the first choice with a name
                // or a picture. So it ends true only when every choice lacks both, or when the
                // list is empty.
                isImage = TextUtils.isEmpty(ele.name) && TextUtils.isEmpty(ele.pic);
                if (!isImage) {
                    break;
                }
            }
            // Choices with neither a name nor a picture go to updateViewSort; any other set goes
            // to udpateView.
            if (isImage) {
                choiceView.updateViewSort(choiceEntity, data);
            } else {
                choiceView.udpateView(choiceEntity, data);
            }
        }
        choiceView.setChoiceTextColor(ContextCompat.getColor(holder.getItemView().getContext(), data.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));
        MockVideoView videoView = holder.getViewById(R.id.video_view);
        String videoUrl = data.videoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            DefinitionEntity entity = new DefinitionEntity();
            entity.clarity = " ";
            entity.clarityUrl = videoUrl;
            videoView.setUp(entity, 0, "", null);
            // It is ignored while the video view is hidden; otherwise it leaves full screen and
            // releases this entity's presenter latch.
            videoView.setOnCompletionListener(() -> {
                if (!videoView.isVisible()) return;
                MockVideoView.cancelFullScress();
                data.presenter.releaseVideoLatch();
            });
            videoView.setOnPreparedListener(() -> {
                MediaManager.instance().mediaPlayer.setVolume(0, 0);
            });

        }
    }
}
