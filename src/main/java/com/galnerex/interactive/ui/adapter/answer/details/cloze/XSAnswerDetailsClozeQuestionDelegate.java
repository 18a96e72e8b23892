/*
 * Binds the cloze passage header row. It cuts the passage at each numbered blank and puts an
 * underlined label, colored by correctness, in place of each blank. It also shows the passage
 * picture when there is one. Blanks are paired with entity.answerClassList by order of appearance,
 * so the list needs one entry per blank.
 */
package com.galnerex.interactive.ui.adapter.answer.details.cloze;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity.AnswerClass;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader;
import unnamed.ItemViewDelegate;
import unnamed.UnderlineTextSpan;
import unnamed.ViewUtil;

/**
 * @des 完形填空头
 */
public class XSAnswerDetailsClozeQuestionDelegate
        implements ItemViewDelegate<XSAnswerDetailsClozeQuestionEntity> {
    /**
     * Matches a numbered blank such as __3__; the digits are never read, only the order of the
     * matches counts.
     */
    private String reg = "__[0-9]+__";

    /**
     * Marker that every blank is rewritten to before splitting; split reads it as a regex, and
     * passage text containing it would be cut at extra points.
     */
    private String replacement = "=123=wtf=321";

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_answer_detail_cloze_question;
    }

    @Override
    public void handlerWayForItem(
            XSAnswerDetailsClozeQuestionEntity entity,
            BaseRecyclerAdapter.RecyclerViewHolder viewHolder,
            int position) {
        TextView originalTxt =
                (TextView) viewHolder.getViewById(R.id.id_interactive_answer_detail_cloze_original);
        XSAnswerDetailEntity answerDetailEntity = entity.answerDetailEntity;
        String qTitles = answerDetailEntity.getQname();
        if (!TextUtils.isEmpty(qTitles)) {
            // The trailing space keeps a final blank, since split drops trailing empty strings;
            // with M for the marker, "I __1__" becomes "I M " and splits into ["I ", " "], two
            // segments for one blank.
            qTitles = qTitles + " ";
            String replacementString = qTitles.replaceAll(reg, replacement);
            String[] arr = replacementString.split(replacement);
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            List<AnswerClass> answerClassList = entity.answerClassList;
            ArrayList<SpanInfo> spanInfos = new ArrayList<>();
            int length = arr.length;
            int i = 0;
            for (String title : arr) {
                spannable.append(title);
                // Segments outnumber blanks by one, so the last segment is appended with no label
                // after it.
                if (i == length - 1) {
                    break;
                }
                int end = spannable.length();
                // The i-th blank takes the i-th AnswerClass; a list with fewer entries than blanks
                // throws IndexOutOfBoundsException here.
                AnswerClass answerClass = answerClassList.get(i);
                String replacement = ViewUtil.getString(R.string.ssound_txt_interactive_cloze_empty,
                        answerClass.getAnswerText());
                // This local replacement is the label text and shadows the marker field; end
                // becomes the length before appending plus the label length, so end minus that
                // length is the label's start.
                end += replacement.length();
                spannable.append(replacement);
                SpanInfo createSpan = SpanInfo.create(end - replacement.length(),
                        end,
                        UnderlineTextSpan.create(replacement, answerClass.isCorrect() ?
                                ViewUtil.getColor(R.color.ssound_color_answer_detail_correct) :
                                ViewUtil.getColor(R.color.ssound_color_answer_detail_not_correct)));
                spanInfos.add(createSpan);
                i++;
            }
            // Spans are set only after the whole text is built, because with
            // SPAN_EXCLUSIVE_INCLUSIVE any text appended at a span's end would be drawn into it.
            for (SpanInfo option : spanInfos) {
                spannable.setSpan(option.span, option.start, option.end,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            originalTxt.setText(spannable);
        } else {
            originalTxt.setText(ViewUtil.getString(R.string.ssound_txt_interactive_answer_detail_empty));
        }
        final String pic = answerDetailEntity.getPic();
        SimpleDraweeView titlePic = (SimpleDraweeView) viewHolder.getViewById(R.id.id_title_pic);
        // Both branches set visibility, so a reused view holder never keeps the previous item's
        // picture state.
        if (!TextUtils.isEmpty(pic)) {
            titlePic.setVisibility(View.VISIBLE);
            titlePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview gets a one-element list holding only this picture.
                    ArrayList<String> tempArrayList = new ArrayList<>();
                    tempArrayList.add(pic);
                    CoreRouter.getInstance().jumpToPreview(tempArrayList);
                }
            });
            ImageLoader.getInstance().loadImage(pic, titlePic);
        } else {
            titlePic.setVisibility(View.GONE);
        }
    }

    /**
     * Records one label's character range and span so it can be applied after the passage is fully
     * assembled.
     */
    public static class SpanInfo {
        public int start;

        public int end;

        public UnderlineTextSpan span;

        public static SpanInfo create(int start, int end, UnderlineTextSpan span) {
            SpanInfo spanInfo = new SpanInfo();
            spanInfo.start = start;
            spanInfo.end = end;
            spanInfo.span = span;
            return spanInfo;
        }
    }
}
