/*
 * Binds a row that plays the original audio in a WroogBookPlayView, with playback driven by the
 * presenter carried on each entity. Each bind resets the view and the presenter to stopped, then
 * installs a click callback. The callback chooses between starting, stopping and switching rows
 * from the presenter's running state and current audio position. Starting runs as a delayed
 * main-thread action that marks the view as playing and hands the presenter this row's position
 * and URL; completion stops the view and resets the presenter's position.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.WroogBookPlayView;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalPlayEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class WroogBookDetailOriginalPlayDelegate implements ItemViewDelegate<WroogBookOriginalPlayEntity> {

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_wroog_book_detail_original_play;
    }

    @Override
    public void handlerWayForItem(final WroogBookOriginalPlayEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, final int position) {
        final WroogBookPlayView wroogBookPlayView = (WroogBookPlayView) holder.getViewById(R.id.wroogBookPlayView);
        wroogBookPlayView.setAudioUrl(data.audioUrl);
        wroogBookPlayView.setAudioDesc(ViewUtil.getString(R.string.ssound_txt_wroog_book_play_original));
        // The view and the presenter are stopped on every bind, so a rebound row always begins in
        // the stopped state, whatever the holder showed before.
        wroogBookPlayView.stopPlay();
        data.presenter.stop();
        wroogBookPlayView.setCallback(new WroogBookPlayView.PlayCallback() {
            @Override
            public void onClickPlay(boolean playState) {
                if (!data.presenter.isRunning()) {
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

    private void start(final WroogBookOriginalPlayEntity data, final int position, final WroogBookPlayView wroogBookPlayView) {
        UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                wroogBookPlayView.startPlay();
                // The position given here is what getCurrentAudioPosition is later compared
                // against in the click callback.
                data.presenter.start(position, data.audioUrl, new AudioStateCallback() {
                    @Override
                    public void audioUrlDuration(long duration) {

                    }

                    @Override
                    public void audioPlayComplete() {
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
