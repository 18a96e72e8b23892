/*
 * Binds one word row of an answer-detail list: the word, its score coloured by value, a phonetic
 * line built from the answer's quality JSON, two playback buttons and a collapsible evaluation
 * panel. Every playback call goes through the presenter held in WordsBeanEntity.parent, and both
 * buttons check its isPlaying and call its resetPlayState, so they share one play state. Whether
 * the panel is expanded is stored in the content bean rather than in the view, so the choice
 * survives when a recycled row is bound again.
 */
package com.galnerex.interactive.ui.adapter.answer.details.words;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.PlayView;
import com.example.ui.widget.PlayView2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.WordEvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseRecyclerAdapter.RecyclerViewHolder;
import unnamed.ItemViewDelegate;
import unnamed.FontHelper;
import unnamed.ViewUtil;

public class WordsBeanDelegate implements ItemViewDelegate<WordsBeanEntity> {
    @Override
    public int getItemType(List list, int position) {
        // The layout resource id doubles as the view type, so every row from this delegate uses
        // the same layout.
        return R.layout.ssound_item_layout_words_detail;
    }

    @Override
    public void handlerWayForItem(WordsBeanEntity data, RecyclerViewHolder helper, int position) {
        XSWordsAnswerDetailEntity.ContentBean contentBean = data.contentBean;
        // A null content bean returns before any view is touched, so a recycled row keeps whatever
        // the previous bind set.
        if (contentBean == null) {
            return;
        }
        TextView scoreTv = (TextView) helper.getViewById(R.id.id_word_detail_score_tv);
        TextView wordTv = (TextView) helper.getViewById(R.id.id_word_detail_tv);
        TextView wordPhoneTv = (TextView) helper.getViewById(R.id.id_word_phones_detail_tv);
        FontHelper.applyDefaultFont(wordTv);
        FontHelper.applyDefaultFont(wordPhoneTv);

        // The phonetic line is cleared first because the branches below only set it when parsing
        // yields text, and a recycled view would otherwise show another word's phonetics.
        wordPhoneTv.setText("");
        wordTv.setText(data.contentBean.getAstring());
        XSWordsAnswerDetailEntity.ContentBean.AnswerBean answer = contentBean.getAnswer();
        if (answer == null) {
            scoreTv.setText("");
        } else {
            // The score string is turned into an int once, and that same value drives both the
            // formatted label and the colour from HelpUtils.getScoreColor.
            int score = XSNumberFormatUtils.stringFormatInt(answer.getScore());
            scoreTv.setText(ViewUtil.getString(R.string.ssound_txt_interactive_score_str, String.valueOf(score)));
            scoreTv.setTextColor(HelpUtils.getScoreColor(score));

            String quality = answer.getQuality();
            if (!TextUtils.isEmpty(quality)) {
                // If parsing fails, the phonetic line stays empty.
                try {
                    JSONObject jsonObject = new JSONObject(quality);
                    Spanned wordsPhone = HelpUtils.getWordsPhone(jsonObject);
                    if (!TextUtils.isEmpty(wordsPhone)) {
                        wordPhoneTv.setText(wordsPhone);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        PlayView originalRp = (PlayView) helper.getViewById(R.id.id_sentence_detail_play_original_rp);
        // Listeners are set again on every bind, replacing the previous row's listener, so the
        // closure always refers to this row's data and views.
        originalRp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the presenter reports playback of any clip, a tap on the original-audio
                // button is ignored; it never stops playback itself.
                if (data.parent.isPlaying()) {
                    return;
                }
                data.parent.playOriginalWordAudio(data, new AudioStateCallback() {
                    @Override
                    public void audioUrlDuration(long duration) {
                        // The duration arrives before playback, so the progress length is set
                        // before the animation starts.
                        originalRp.setPlayTime(duration);
                        originalRp.startPlaying();
                    }

                    @Override
                    public void audioPlayComplete() {
                        // Completion and error both reset the shared play state; without this,
                        // isPlaying would stay true and later taps on either button would be
                        // ignored or treated as stop.
                        data.parent.resetPlayState();
                        originalRp.onPlayFinished();
                    }

                    @Override
                    public void audioPlayError() {
                        data.parent.resetPlayState();
                        originalRp.onPlayFinished();
                    }
                });
            }
        });


        PlayView2 playView2 = (PlayView2) helper.getViewById(R.id.playView2);
        playView2.setOnClickListener(v -> {
            // A tap while anything is playing acts as stop, even when the clip playing is the
            // original one: it pauses, resets the shared state and restores this button.
            if (data.parent.isPlaying()) {
                data.parent.pausePlayAudio();
                data.parent.resetPlayState();
                playView2.showPlayView();
                return;
            }
            // The button stays hidden until the complete or error callback shows it again.
            playView2.hidePlayView();
            data.parent.playMineWordAudio(data, new AudioStateCallback() {
                @Override
                public void audioUrlDuration(long duration) {

                }

                @Override
                public void audioPlayComplete() {
                    data.parent.resetPlayState();
                    playView2.showPlayView();
                }

                @Override
                public void audioPlayError() {
                    data.parent.resetPlayState();
                    playView2.showPlayView();

                }
            });
        });


        //评测详情
        boolean showEvalDetail = contentBean.isShowEvalDetail();
        WordEvalDetailView evalDetailView = (WordEvalDetailView) helper.getViewById(R.id.evalDetailView);
        // The panel is filled on every bind, even when collapsed, so a tap only has to change its
        // visibility. Without an answer or with malformed quality it stays hidden.
        boolean parsed = false;
        // The panel is only filled when an answer exists; a JSONException leaves parsed false,
        // which keeps the panel hidden below and on later taps.
        if (answer != null) {
            try {
                evalDetailView.setEvalResult(new JSONObject(answer.getQuality()));
                evalDetailView.showEvalDetail();
                parsed = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A final copy is needed because the click lambda below captures it.
        final boolean hasEval = parsed;

        // The panel shows only when the result parsed, the bean is marked expanded and isNeedHide
        // returns false; any other case forces GONE so a recycled row never shows stale results.
        if (hasEval && showEvalDetail) {
            if (!evalDetailView.isNeedHide()) evalDetailView.setVisibility(View.VISIBLE);
        } else {
            evalDetailView.setVisibility(View.GONE);
        }


        helper.getItemView().setOnClickListener((v) -> {
            // The flag is flipped on the bean, not a local, so the expanded state persists across
            // rebinds; hasEval comes from this bind, so a row whose result did not parse stays
            // hidden however often it is tapped.
            contentBean.setShowEvalDetail(!contentBean.isShowEvalDetail());

            if (hasEval && contentBean.isShowEvalDetail()) {
                if (!evalDetailView.isNeedHide()) evalDetailView.setVisibility(View.VISIBLE);
            } else {
                evalDetailView.setVisibility(View.GONE);
            }
        });
    }

}
