/*
 * Binds a word row in a list, showing the word's English text and a play button that appears only
 * when the word's audioUrl names an existing regular file. A tap on the button is ignored while
 * the shared presenter is already playing. Otherwise the tap switches the button to a second icon,
 * stops any current playback and plays the file through the presenter. When playback completes,
 * the first icon is restored. The presenter given to the constructor is shared by every row this
 * delegate binds.
 */
package com.galnerex.interactive.ui.adapter.pronskill;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.SymbolEntity;
import com.galnerex.interactive.ui.presenter.PronSkillPresenter;

import java.io.File;
import java.util.List;

import unnamed.BaseRecyclerAdapter.RecyclerViewHolder;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class WordDelegate implements ItemViewDelegate<SymbolEntity.WordBean> {

    private PronSkillPresenter pronSkillPresenter;

    public WordDelegate(PronSkillPresenter presenter) {
        pronSkillPresenter = presenter;
    }

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_pron_skill_word;
    }

    @Override
    public void handlerWayForItem(SymbolEntity.WordBean data, RecyclerViewHolder holder, int position) {
        holder.setText(R.id.tvText, data.en);
        ImageView ivPlay = (ImageView) holder.getViewById(R.id.ivPlay);
        // The null check avoids building a File from null. An empty string is caught by the
        // isEmpty test first, so file is only dereferenced when audioUrl is non-empty.
        File file = data.audioUrl == null ? null : new File(data.audioUrl);
        if (TextUtils.isEmpty(data.audioUrl)|| !file.exists() || !file.isFile()) {
            // The button is hidden when the word has no playable audio file.
            ivPlay.setVisibility(View.GONE);
        } else {
            ivPlay.setVisibility(View.VISIBLE);
        }
        // The idle icon is set on every bind because a recycled row may still carry the playing
        // icon from an earlier item.
        ViewUtil.setTintedBackground(ivPlay, R.drawable.ssound_ic_pron_skill_play_1, R.color.ssound_colorPrimary);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the presenter reports that playback is in progress, taps on any row do
                // nothing.
                if (pronSkillPresenter.isPlay()) {
                    return;
                }
                ViewUtil.setTintedBackground(ivPlay, R.drawable.ssound_ic_pron_skill_play_2, R.color.ssound_colorPrimary);
                pronSkillPresenter.stopPlay();
                pronSkillPresenter.play(data.audioUrl, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        // Restores the idle icon once the presenter reports that the clip
                        // finished.
                        ViewUtil.setTintedBackground(ivPlay, R.drawable.ssound_ic_pron_skill_play_1, R.color.ssound_colorPrimary);
                    }

                    @Override
                    public void audioPlayError() {

                    }

                    @Override
                    public void audioUrlDuration(long l) {

                    }
                });
            }
        });
    }
}
