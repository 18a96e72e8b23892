/*
 * Binds one role-play sentence row: marked sentence text, a score badge styled by score, two
 * playback buttons and an expandable evaluation panel. Playback goes through the presenter in
 * o.parent, whose playing state gates every row's buttons. Each callback resets that state when
 * audio ends or fails. The original button ignores taps while anything plays, whereas the
 * recording button toggles. The panel is filled from the sentence's quality JSON, and tapping the
 * row toggles it. The toggle is stored on the bean, so the panel's state survives rebinding.
 */
package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.PlayView;
import com.example.ui.widget.PlayView2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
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

/**
 * Description : 句子条目
 */
public class SentenceBeanDelegate implements ItemViewDelegate<SentenceBeanEntity> {
    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_sentence_detail;
    }

    @Override
    public void handlerWayForItem(SentenceBeanEntity o, BaseRecyclerAdapter.RecyclerViewHolder viewHolder, int position) {
        XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean bean = o.data;
        // A null sentence returns before any view is touched, so a recycled holder keeps what the
        // previous row set.
        if (null == bean)
            return;

        PlayView originalPlayView = viewHolder.getViewById(R.id.id_sentence_detail_play_original_rp);
        PlayView2 mineRole = viewHolder.getViewById(R.id.id_sentence_detail_play_mine_rp);

        TextView markTextView = viewHolder.getViewById(R.id.id_sentence_detail_tv);
        FontHelper.applyDefaultFont(markTextView);
        TextView scoreTextView = viewHolder.getViewById(R.id.id_sentence_detail_score_tv);

        markTextView.setText(bean.getSpannableString());


        // The score string is turned into an int first because the text, color and background all
        // derive from it. The Integer cast boxes it for the format arguments.
        int score = XSNumberFormatUtils.stringFormatInt(bean.getScore());
        scoreTextView.setText(ViewUtil.getString(R.string.ssound_txt_interactive_score, (Integer) score));
        scoreTextView.setTextColor(HelpUtils.getScoreColor(score));
        scoreTextView.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
        // Made visible on every bind so a recycled holder shows the badge regardless of its
        // earlier state.
        scoreTextView.setVisibility(View.VISIBLE);

        //原音播放按钮
        originalPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While any audio is playing, a tap on the original button is ignored; it neither
                // stops nor restarts playback.
                if (o.parent.isPlaying()) {
                    return;
                }

                // The play view starts only once the duration arrives through audioUrlDuration.
                // Completion and error both finish the view and reset the presenter so the next
                // tap can play.
                o.parent.playOriginalSentence(o, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        originalPlayView.onPlayFinished();
                        o.parent.resetPlayState();
                    }

                    @Override
                    public void audioPlayError() {
                        originalPlayView.onPlayFinished();
                        o.parent.resetPlayState();
                    }

                    @Override
                    public void audioUrlDuration(long duration) {
                        originalPlayView.setPlayTime(duration);
                        originalPlayView.startPlaying();
                    }
                });
            }
        });


        //我的录音播放按钮
        mineRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while any audio plays pauses it, resets the presenter and restores this
                // button's play view. Otherwise the play view is hidden while the recording plays
                // and restored by either callback.
                if (o.parent.isPlaying()) {
                    o.parent.pausePlayAudio();
                    o.parent.resetPlayState();
                    mineRole.showPlayView();
                } else {
                    mineRole.hidePlayView();
                    o.parent.playMineSentence(o, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            mineRole.showPlayView();
                            o.parent.resetPlayState();
                        }

                        @Override
                        public void audioPlayError() {
                            mineRole.showPlayView();
                            o.parent.resetPlayState();
                        }

                        @Override
                        public void audioUrlDuration(long duration) {

                        }
                    });
                }

            }
        });

        EvalDetailView evalDetailView = viewHolder.getViewById(R.id.evalDetailView);
        // Captured into the final hasEvalResult below because the row click lambda needs an
        // effectively final value.
        boolean parsed = false;
        /**
         * 显示结果评测详情
         */
        try {
            // The quality string is parsed as JSON. On a parse failure a stack trace is
            // printed and the panel is kept hidden below.
            evalDetailView.setEvalResult(new JSONObject(bean.getQuality()));
            // Reached only when the JSON constructor and setEvalResult did not throw, so parsed
            // marks a filled panel.
            evalDetailView.showEvalDetail();
            parsed = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final boolean hasEvalResult = parsed;
        // The panel is visible only when the JSON parsed and the bean's flag is set, so
        // unparseable quality keeps it hidden however often the row is tapped.
        evalDetailView.setVisibility(hasEvalResult && bean.isShowEvalDetail() ? View.VISIBLE : View.GONE);

        // Each tap on the row flips the flag stored on the bean and reapplies visibility.
        // Scrolling away and back therefore keeps the expanded state.
        viewHolder.getItemView().setOnClickListener(view -> {
            bean.setShowEvalDetail(!bean.isShowEvalDetail());
            evalDetailView.setVisibility(hasEvalResult && bean.isShowEvalDetail() ? View.VISIBLE : View.GONE);
        });

    }
}
