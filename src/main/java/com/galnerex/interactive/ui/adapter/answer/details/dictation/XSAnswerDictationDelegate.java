/*
 * Binds one dictation word row. The score is shown with its digits bold, 20dp and coloured by
 * score band. The correct spelling is shown under it, and the student's written result is shown in
 * the same band colour. The row also has a play button that asks the presenter in the entity to
 * play the original audio. The button stays disabled, and further taps are ignored, until the
 * presenter's callback reports completion or an error.
 */
package com.galnerex.interactive.ui.adapter.answer.details.dictation;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class XSAnswerDictationDelegate implements ItemViewDelegate<XSAnswerDictationEntity> {
    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_dictation_detail;
    }

    @Override
    public void handlerWayForItem(XSAnswerDictationEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        final XSDictationEntity.ContentBean.WordBean words = data.words;
        // A null word binds nothing, not even the play listener.
        if (words != null) {
            TextView textView = holder.getViewById(R.id.id_dictation_detail_score_tv);
            XSDictationEntity.ContentBean.WordBean.AnswerBean answer = words.getAnswer();
            if (answer != null) {
                // The score is parsed to an int, then banded. A score of 60 or less uses grade_1,
                // 61 to 85 uses grade_2, and above 85 uses grade_3. For example, 85 gives grade_2
                // and 86 gives grade_3.
                int score = XSNumberFormatUtils.stringFormatInt(answer.getScore());
                int color = R.color.ssound_color_answer_grade_1;
                if (score > 60) {
                    if (score > 85) {
                        color = R.color.ssound_color_answer_grade_3;
                    } else {
                        color = R.color.ssound_color_answer_grade_2;
                    }
                }
                // The bold, size and colour spans cover the first length characters, where length
                // is the digit count of the score (92 gives 2).
                String text = ViewUtil.getString(R.string.ssound_txt_interactive_score_str, String.valueOf(score));
                SpannableString spannableString = new SpannableString(text);
                int length = String.valueOf(score).length();
                //粗体
                spannableString.setSpan(new TypefaceSpan("default-bold"), 0, length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                //设置字体大小
                spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0,
                        length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                //设置前景字体颜色
                spannableString.setSpan(new ForegroundColorSpan(ViewUtil.getColor(color)),
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The score view is made visible again because the no-answer branch hides it on
                // reused holders.
                textView.setVisibility(View.VISIBLE);
                textView.setText(spannableString);

                TextView dictation = holder.getViewById(R.id.id_dictation_detail_tv);
                FontHelper.applyDefaultFont(dictation);

                TextView phones = holder.getViewById(R.id.id_dictation_phones_detail_tv);
                FontHelper.applyDefaultFont(phones);
                String phonesStr = words.getAstring();
                // An empty correct spelling falls back to the fixed text 未填.
                if (TextUtils.isEmpty(phonesStr)) {
                    phonesStr = "未填";
                }
                phones.setText(ViewUtil.getString(R.string.ssound_txt_interactive_dictation_correct, phonesStr));
                String result = answer.getResult();
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                // The result text uses the score's band colour. An empty result gets a zero-length
                // span.
                SpannableString sp = new SpannableString(result);
                sp.setSpan(new ForegroundColorSpan(ViewUtil.getColor(color)), 0, result.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


                dictation.setText(sp);
            } else {
                // With no answer, the score view is hidden and all three texts are cleared, so a
                // reused holder shows nothing left over.
                textView.setVisibility(View.GONE);
                textView.setText("");
                TextView dictation = holder.getViewById(R.id.id_dictation_detail_tv);
                dictation.setText("");
                TextView phones = holder.getViewById(R.id.id_dictation_phones_detail_tv);
                phones.setText("");
            }

            // The listener is attached whether or not an answer exists.
            final RecordProgress2 original = holder.getViewById(R.id.id_dictation_detail_play_mine_rp);
            original.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the presenter reports any playback in progress.
                    if (data.parent.isPlaying()) {
                        return;
                    }
                    // The button stays unclickable until the complete or error callback makes it
                    // clickable again and resets the presenter's play state.
                    original.setClickable(false);
                    data.parent.playOriginalDictationAudio(data, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            original.setClickable(true);
                            data.parent.resetPlayState();
                        }

                        @Override
                        public void audioPlayError() {
                            original.setClickable(true);
                            data.parent.resetPlayState();
                        }

                        @Override
                        public void audioUrlDuration(long duration) {
                            // The audio duration from the presenter sets the progress length
                            // before the progress animation starts.
                            original.setProgressTime(duration);
                            original.startProgress();
                        }
                    });

                }
            });
        }

    }
}
