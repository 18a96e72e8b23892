/*
 * Binds one paragraph row of a text-reading answer detail list: the paragraph text, its score, two
 * play buttons and an expandable evaluation panel. The text uses the colored spans the entity
 * prepared, or plain joined sentence text when there are none. Both buttons route playback through
 * the presenter in entity.parent, which tracks whether any audio is playing. Every completion or
 * error callback resets that presenter state. The panel's open state is stored on the paragraph
 * bean, so a recycled row shows the same state when it is bound again.
 */
package com.galnerex.interactive.ui.adapter.answer.details.text;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.PlayView;
import com.example.ui.widget.PlayView2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.FontHelper;
import unnamed.ViewUtil;

public class XSTextArticleSentenceDelegate implements ItemViewDelegate<XSTextArticleSentenceEntity> {
    @Override
    public int getItemType(List items, int position) {
        // The layout id doubles as the view type, so every row bound by this delegate shares one
        // type.
        return R.layout.ssound_item_layout_sentence_detail;
    }

    @Override
    public void handlerWayForItem(final XSTextArticleSentenceEntity entity,
                                  BaseRecyclerAdapter.RecyclerViewHolder viewHolder, int position) {
        XSTextAnswerDetailEntity.ContentBean.DuanBean sentenceBean = entity.sentenceBean;
        // Without a paragraph bean nothing in the row is rebound.
        if (sentenceBean == null) {
            return;
        }
        //我的标准play
        final PlayView originalRp = (PlayView) viewHolder.getViewById(R.id.id_sentence_detail_play_original_rp);
        //我的录音于logo
        final PlayView2 mineRp = (PlayView2) viewHolder.getViewById(R.id.id_sentence_detail_play_mine_rp);
        TextView sentenceTv = (TextView) viewHolder.getViewById(R.id.id_sentence_detail_tv);
        FontHelper.applyDefaultFont(sentenceTv);
        final TextView scoreTv = (TextView) viewHolder.getViewById(R.id.id_sentence_detail_score_tv);
        //展示这个句子
        List<XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean> sentence = sentenceBean.getSentence();
        Spanned spannableString = entity.spannableString;
        // This fallback runs when the entity could not build colored text from the quality JSON:
        // each sentence is followed by one space, e.g. "Hi." and "Bye." give "Hi. Bye. ".
        if (spannableString == null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean sentenceBean1 : sentence) {
                stringBuilder.append(sentenceBean1.getText()).append(" ");
            }
            sentenceTv.setText(stringBuilder.toString());
        } else {
            sentenceTv.setText(spannableString);
        }
        //展示分数
        int score = sentenceBean.getScore();
        // Text color and background are both derived from the same score, so they always agree for
        // a given value.
        scoreTv.setText(ViewUtil.getString(R.string.ssound_txt_interactive_score, score));
        scoreTv.setTextColor(HelpUtils.getScoreColor(score));
        scoreTv.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
        scoreTv.setVisibility(View.VISIBLE);

        //点击播放标准
        originalRp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While anything is playing, taps on the reference button are ignored, unlike the
                // own-recording button, which stops playback.
                if (entity.parent.isPlaying()) {
                    return;
                }
                entity.parent.playOriginalText(entity, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        originalRp.onPlayFinished();
                        entity.parent.resetPlayState();
                    }

                    @Override
                    public void audioPlayError() {
                        originalRp.onPlayFinished();
                        entity.parent.resetPlayState();
                    }

                    @Override
                    public void audioUrlDuration(long duration) {
                        // The play view starts animating only once the duration is known, so its
                        // timer is sized to the clip.
                        originalRp.setPlayTime(duration);
                        originalRp.startPlaying();
                    }
                });
            }
        });

        //点击播放我的
        mineRp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap during playback acts as stop: it pauses the audio, clears the presenter's
                // playing state and restores the play icon. This happens whether the audio playing
                // is this recording or a reference clip.
                if (entity.parent.isPlaying()) {
                    entity.parent.pausePlayAudio();
                    entity.parent.resetPlayState();
                    mineRp.showPlayView();
                    return;
                }
                // The icon stays hidden while the own recording plays; the complete and error
                // callbacks restore it.
                mineRp.hidePlayView();
                entity.parent.playMineTextSentence(entity, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        mineRp.showPlayView();
                        entity.parent.resetPlayState();
                    }

                    @Override
                    public void audioPlayError() {
                        mineRp.showPlayView();
                        entity.parent.resetPlayState();
                    }

                    @Override
                    public void audioUrlDuration(long duration) {

                    }
                });


            }
        });

        final EvalDetailView evalDetailView = (EvalDetailView) viewHolder.getViewById(R.id.evalDetailView);
        boolean evalParsed = false;
        try {
            // The quality string is parsed on every bind. If the JSON is malformed, the exception
            // is logged and the detail view stays hidden.
            evalDetailView.setEvalResult(new JSONObject(sentenceBean.getQuality()));
            evalDetailView.showEvalDetail();
            evalParsed = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copied into a final local so the click lambda below can capture the parse result.
        final boolean hasEval = evalParsed;
        // The panel shows only when the quality JSON parsed and the bean's flag is set; a parse
        // failure keeps it hidden even after taps.
        evalDetailView.setVisibility(hasEval && sentenceBean.isShowEvalDetail() ? View.VISIBLE : View.GONE);

        viewHolder.getItemView().setOnClickListener(v -> {
            // The toggle flips the flag on the bean rather than on the view, so it survives
            // rebinding.
            sentenceBean.setShowEvalDetail(!sentenceBean.isShowEvalDetail());
            evalDetailView.setVisibility(hasEval && sentenceBean.isShowEvalDetail() ? View.VISIBLE : View.GONE);
        });
    }


}
