/*
 * Binds one sentence-answer row in a recycler list. The row shows the sentence text, coloured by
 * the evaluation when a span was prepared, plus a score badge, two playback buttons and a
 * collapsible evaluation panel. Playback goes through the presenter held in entity.parent, and
 * every row shares that presenter's playing state, so a tap on one row is checked against audio
 * started from any other row. Whether the panel is open is stored on the content bean rather than
 * on the view, so the choice survives scrolling and rebinding. Rows without an answer get no
 * score, no playback and no panel.
 */
package com.galnerex.interactive.ui.adapter.answer.details.sen;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.PlayView;
import com.example.ui.widget.PlayView2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class SentenceJustDelegate implements ItemViewDelegate<SentenceJustEntity> {

    /**
     * Each row uses one layout id, and that id also serves as its item type.
     */
    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_sentence_detail;
    }

    @Override
    public void handlerWayForItem(final SentenceJustEntity entity, final BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        XSSenAnswerDetailEntity.ContentBean contentBean = entity.contentBean;
        if (contentBean == null) {
            return;
        }

        final PlayView originalRp = (PlayView) holder.getViewById(R.id.id_sentence_detail_play_original_rp);
        final PlayView2 mineRp = (PlayView2) holder.getViewById(R.id.id_sentence_detail_play_mine_rp);
        final TextView contentView = (TextView) holder.getViewById(R.id.id_sentence_detail_tv);
        FontHelper.applyDefaultFont(contentView);
        final TextView scoreView = (TextView) holder.getViewById(R.id.id_sentence_detail_score_tv);

        // spannableString is null when the answer is missing or its quality JSON failed to parse
        // in SentenceJustEntity.instance, so the plain sentence text is shown instead.
        Spanned spannableString = entity.spannableString;
        if (spannableString == null) {
            contentView.setText(contentBean.getAstring());
        } else {
            contentView.setText(spannableString);
        }

        final XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = contentBean.getAnswer();
        if (answer != null) {
            int score = XSNumberFormatUtils.stringFormatInt(answer.getScore());
            scoreView.setText(ViewUtil.getString(R.string.ssound_txt_interactive_score, score));
            scoreView.setTextColor(HelpUtils.getScoreColor(score));
            scoreView.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
            scoreView.setVisibility(View.VISIBLE);

            // The reference recording ignores taps while the shared presenter is already playing.
            // Its play view starts only once the duration arrives. Completion and error both stop
            // it and reset the presenter, so later taps on any row are accepted again.
            originalRp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.parent.isPlaying()) {
                        return;
                    }
                    entity.parent.playOriginalJustSentence(entity, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            originalRp.onPlayFinished();
                            entity.parent.resetPlayState();
                        }

                        @Override
                        public void audioUrlDuration(long duration) {
                            originalRp.setPlayTime(duration);
                            originalRp.startPlaying();
                        }

                        @Override
                        public void audioPlayError() {
                            originalRp.onPlayFinished();
                            entity.parent.resetPlayState();
                        }
                    });
                }
            });

            // Unlike the reference button, this one works as a stop toggle. A tap during any
            // playback pauses the audio, resets the shared state and shows the play view again.
            // Otherwise the play view is hidden until the recording finishes or fails. The
            // duration callback is empty because this view does not use the duration.
            mineRp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.parent.isPlaying()) {
                        entity.parent.pausePlayAudio();
                        entity.parent.resetPlayState();
                        mineRp.showPlayView();
                        return;
                    }
                    mineRp.hidePlayView();
                    entity.parent.playMineJustSentence(entity, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            mineRp.showPlayView();
                            entity.parent.resetPlayState();
                        }

                        @Override
                        public void audioUrlDuration(long duration) {

                        }

                        @Override
                        public void audioPlayError() {
                            mineRp.showPlayView();
                            entity.parent.resetPlayState();
                        }
                    });
                }
            });
        } else {
            // Holders are reused, so listeners set while the holder last showed an answered
            // sentence are cleared here. Otherwise a tap could start audio for a row that has no
            // answer.
            scoreView.setVisibility(View.GONE);
            originalRp.setOnClickListener(null);
            mineRp.setOnClickListener(null);
        }

        final EvalDetailView evalDetailView = (EvalDetailView) holder.getViewById(R.id.evalDetailView);
        // Without an answer there is no evaluation, so the panel is kept hidden.
        boolean evalFailed = answer == null;
        if (answer != null) {
            try {
                // The quality JSON is parsed again for the detail panel. If it is malformed, the
                // panel is kept hidden.
                evalDetailView.setEvalResult(new JSONObject(answer.getQuality()));
                evalDetailView.showEvalDetail();
            } catch (JSONException e) {
                e.printStackTrace();
                evalFailed = true;
            }
        }
        // The lambda below needs a final copy of this value, and it reapplies the same visibility
        // rule after each toggle.
        final boolean hideEval = evalFailed;
        evalDetailView.setVisibility(!hideEval && contentBean.isShowEvalDetail() ? View.VISIBLE : View.GONE);

        // Tapping anywhere on the row flips the flag on the bean and applies it at once. When
        // hideEval is true, the panel stays hidden whatever the flag says.
        holder.getItemView().setOnClickListener(v -> {
            contentBean.setShowEvalDetail(!contentBean.isShowEvalDetail());
            evalDetailView.setVisibility(!hideEval && contentBean.isShowEvalDetail() ? View.VISIBLE : View.GONE);
        });
    }
}
