/*
 * Binds a speaking question row whose audio plays in a WroogBookPlayView. It uses the same
 * presenter-driven start, stop and switch scheme as the original-audio row but sets no description
 * text. Each bind resets the view and the presenter to stopped before installing the click
 * callback. The start step is posted to the main thread with a delay argument of 300 and passes
 * this row's position and URL to the presenter.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.WroogBookPlayView;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

/**
 * @desc 题目展示
 */
public class WroogBookDetailSpeakQuestionDelegate implements ItemViewDelegate<WroogBookQuestionEntity> {

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_wroog_book_detail_speak_question;
    }

    @Override
    public void handlerWayForItem(WroogBookQuestionEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        final WroogBookPlayView wroogBookPlayView = (WroogBookPlayView) holder.getViewById(R.id.wroogBookPlayView);
        wroogBookPlayView.setAudioUrl(data.audioUrl);
        wroogBookPlayView.stopPlay();
        // Resetting on every bind keeps a recycled holder from showing a playing state left from
        // the item it last displayed.
        data.presenter.stop();
        wroogBookPlayView.setCallback(new WroogBookPlayView.PlayCallback() {
            @Override
            public void onClickPlay(boolean playState) {
                // Example: row 2 is playing and row 5 is tapped. The presenter is running and its
                // current position 2 differs from 5, so notifySpecialItam is called and row 5
                // starts. Tapping row 2 again instead takes the middle branch and stops it.
                if (!data.presenter.isRunning()) {
                    // With the presenter idle, a view that already reports playState true does
                    // nothing; only a view that is not playing starts.
                    if (!playState) {
                        start(data, position, wroogBookPlayView);
                    }
                } else if (position == data.presenter.getCurrentAudioPosition()) {
                    wroogBookPlayView.stopPlay();
                    data.presenter.stop();
                } else {
                    data.presenter.notifySpecialItam();
                    start(data, position, wroogBookPlayView);
                }
            }
        });
    }

    private void start(final WroogBookQuestionEntity data, final int position, final WroogBookPlayView wroogBookPlayView) {
        UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                wroogBookPlayView.startPlay();
                // The position passed to start is the value the click callback later compares with
                // getCurrentAudioPosition to tell "same row" from "another row".
                data.presenter.start(position, data.audioUrl, new AudioStateCallback() {
                    @Override
                    public void audioUrlDuration(long duration) {

                    }

                    @Override
                    public void audioPlayComplete() {
                        // On completion the view returns to stopped and the presenter's audio
                        // position is reset, the counterpart of the position handed to start
                        // above.
                        wroogBookPlayView.stopPlay();
                        data.presenter.resetAudioPosition();
                    }

                    @Override
                    public void audioPlayError() {

                    }
                });
            }
        }, 300);
    }
}
