/*
 * Binds the recording row of an open question's detail to a play control. The tinted play icon is
 * built once per delegate and shared by every row it binds. A tap asks the entity's presenter to
 * play the recording. The control stays unclickable until the presenter reports completion or an
 * error, and the reported duration drives the progress.
 */
package com.galnerex.interactive.ui.adapter.answer.details.open;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter.RecyclerViewHolder;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * des:开放式习题 录音的item
 */

public class RecordDetailDelegate implements ItemViewDelegate<RecordEntity> {

    private Drawable playRecord;

    /**
     * Tints once at construction, so binding a row only assigns the ready drawable.
     */
    public RecordDetailDelegate() {
        int color = R.color.ssound_colorPrimary;
        playRecord = ViewUtil.getDrawable(R.drawable.ssound_ic_play_play_2);
        ViewUtil.tintDrawable(playRecord, color);
    }

    @Override
    public void handlerWayForItem(final RecordEntity data, RecyclerViewHolder holder, int
            position) {
        View base = holder.getViewById(R.id.base_layout);
        Drawable drawable = base.getBackground();
        ViewUtil.tintDrawable(drawable, R.color.ssound_color_f9f9f9);
        base.setBackgroundDrawable(drawable);

        final RecordProgress2 progress2 = holder.getViewById(R.id.myRp);
        progress2.setImageDrawable(playRecord);
        progress2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while the presenter reports playing is ignored, so a second recording
                // cannot start over the current one.
                if (data.answerDetailsPresenter.isPlaying()) {
                    return;
                }
                // Disabling the control before the call blocks repeated taps until a callback
                // enables it again.
                progress2.setClickable(false);
                data.answerDetailsPresenter.playOriginalOpenQuestion(data, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        // Completion and error both re-enable the control and reset the
                        // presenter's play state, so either ending leaves the row ready for
                        // another tap.
                        progress2.setClickable(true);
                        data.answerDetailsPresenter.resetPlayState();
                    }

                    @Override
                    public void audioPlayError() {
                        progress2.setClickable(true);
                        data.answerDetailsPresenter.resetPlayState();
                    }

                    @Override
                    public void audioUrlDuration(long duration) {
                        // The duration sets the progress length before the progress starts.
                        progress2.setProgressTime(duration);
                        progress2.startProgress();
                    }
                });
            }
        });
    }

    @Override
    public int getItemType(List list, int pos) {
        return R.layout.ssound_item_open_qoestion_detail_record;
    }
}
