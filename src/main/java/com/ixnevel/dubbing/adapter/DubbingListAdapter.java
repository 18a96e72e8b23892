/*
 * Binds each dubbing sentence row: its index, a score badge, the English text colored per word,
 * the Chinese text, and three RecordProgress buttons for play, record and playback. Only one row
 * at a time shows its bottom button bar. mLastPostion holds that row, convert shows or hides the
 * bar from it, and updateItem moves it when a row or its English text is tapped, unless
 * mIsItemClick blocks it. Button taps go to OnRecordProgressClickListener, progress events go
 * through PrivateRecordProgressCallback to OnPlayClickCallback, and row selection goes to
 * OnDubbingItemClickListener, each tagged with a TYPE_ constant. The first play button bound is
 * kept for getRecordProgress.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.widget.RecordProgress;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;
import com.galnerex.mrouter.entity.SentenceDetail;

import java.util.ArrayList;
import java.util.List;

import unnamed.FontHelper;
import unnamed.RefreshStateAdapter;
import unnamed.SpanStyle;
import unnamed.SpanUtils;

/**
 * 配音列表
 */

public class DubbingListAdapter extends RefreshStateAdapter<VideoLetterEntity> {

    /**
     * Play button of the first row ever bound, stored once by convert and returned by
     * getRecordProgress.
     */
    public RecordProgress mItemRecordProgress;
    /**
     * All three listeners stay null until set, and every place that fires them checks for null
     * first, so an unset listener just drops the event.
     */
    private OnRecordProgressClickListener mOnRecordProgressClickListener;
    private OnDubbingItemClickListener mOnDubbingItemClickListener;

    /**
     * 记录数据List点击坐标
     */
    public int mLastPostion = -1;

    /**
     * 只在第一次绑定时记录第一个播放按钮
     */
    public boolean mInitRecordProgress = false;
    /**
     * The three-argument constructor sets this and the two-argument one leaves it 0. When it is 9,
     * scored rows show fixed text instead of a number and grade icon, and the English text gets
     * one color instead of per-word colors.
     */
    public int eType;
    /**
     * 播放/录音/回放
     */
    public static final int TYPE_PLAY = 1;
    /**
     * Each button reports one of these as its type, both when tapped and in its progress
     * callbacks.
     */
    public static final int TYPE_RECORD_PLAY = 2;
    public static final int TYPE_MY_PLAY = 3;

    private OnPlayClickCallback mOnPlayClickListener;
    /**
     * When false, updateItem ignores row and English-text taps, so the selected row cannot change.
     */
    public boolean mIsItemClick = true;

    public DubbingListAdapter(Context context, List<VideoLetterEntity> data) {
        super(context, R.layout.ssound_item_dubbing_list, data);
    }

    public DubbingListAdapter(Context context, List<VideoLetterEntity> data, int eType) {
        super(context, R.layout.ssound_item_dubbing_list, data);
        this.eType = eType;
    }

    @Override
    protected void convert(BaseViewHolder holder, final VideoLetterEntity entity) {
        // Positions start at 0, so with 12 items the row at position 0 reads "1/12".
        holder.setText(R.id.index, holder.getAdapterPosition() + 1 + "/" + getData().size());
        final ViewGroup bottomPlay = (ViewGroup) holder.getView(R.id.bottom_play);
        // Rows are recycled, so every row other than the selected one must hide the bar
        // explicitly; -1 means no row is selected.
        if (mLastPostion != -1 && mLastPostion == holder.getAdapterPosition()) {
            bottomPlay.setVisibility(View.VISIBLE);
        } else {
            bottomPlay.setVisibility(View.GONE);
        }
        TextView overallTV = (TextView) holder.getView(R.id.overall);
        ImageView gradeImageView = (ImageView) holder.getView(R.id.id_grade_score_level);
        if (!entity.isEvaluation) {//没有成绩
            overallTV.setVisibility(View.GONE);
            gradeImageView.setVisibility(View.GONE);
        } else if (eType == 9) {//我的成绩
            overallTV.setVisibility(View.VISIBLE);
            gradeImageView.setVisibility(View.GONE);
            overallTV.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_blue_bg));
            overallTV.setText("已完成");
        } else {
            overallTV.setVisibility(View.VISIBLE);
            gradeImageView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(entity.overall)) {
                // The empty score is written back to the entity, so later binds see "0" as well.
                entity.overall = "0";
            }
            float overall = XSNumberFormatUtils.stringFormatFloat(entity.overall);
            int color;
            // The icon defaults to the below-60 band and only the higher bands replace it, while
            // the color is set in every branch. A parsed 72.5 takes the 60–85 color and icon, and
            // the text reads "72.5分".
            int drId = R.drawable.ssound_ic_grade_level_0_60;
            if (overall >= 85f) {
                //85~100
                color = R.color.ssound_color_dubbing_grade_80;
                drId = R.drawable.ssound_ic_grade_level_80;
            } else if (overall >= 60f) {
                //60~85
                color = R.color.ssound_color_dubbing_grade_60_80;
                drId = R.drawable.ssound_ic_grade_level_60_80;

            } else {
                //0~60
                color = R.color.ssound_color_dubbing_grade_0_60;
            }
            gradeImageView.setImageResource(drId);
            overallTV.setTextColor(ContextCompat.getColor(overallTV.getContext(), color));
            overallTV.setText(overall + "分");
        }
        RecordProgress itemPlay = (RecordProgress) holder.getView(R.id.btn_play);
        RecordProgress itemRecordPlay = (RecordProgress) holder.getView(R.id.btn_record_play);
        RecordProgress itemMyPlay = (RecordProgress) holder.getView(R.id.btn_my_play);
        // Every button gets the sentence length as endTime minus beginTime; for example, 1500 and
        // 4200 give 2700.
        long continuedTime = entity.endTime - entity.beginTime;
        itemPlay.setContinuedTime(continuedTime);
        itemRecordPlay.setContinuedTime(continuedTime);
        itemMyPlay.setContinuedTime(continuedTime);
        // Enabled state comes from per-entity flags and is set on each bind, which overwrites
        // whatever a recycled row held.
        itemPlay.setEnabled(entity.isPlayClick);
        itemRecordPlay.setEnabled(entity.isRecordPlayClick);
        itemMyPlay.setEnabled(entity.isMyPlay);

        //eng text 显示
        TextView engText = (TextView) holder.getView(R.id.eng_text);
        FontHelper.applyDefaultFont(engText);
        // Per-word coloring needs sentenceDetails; without them, or when eType is 9, the whole
        // sentence is set in one color.
        if (entity.sentenceDetails == null || entity.sentenceDetails.size() == 0) {
            engText.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_black));
            engText.setText(entity.engText);
        } else if (eType == 9) {
            engText.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_blue_bg));
            engText.setText(entity.engText);
        } else {
            showResultTextView(engText, entity.sentenceDetails);
        }
        //ch text
        holder.setText(R.id.ch_text, entity.chText);
        FontHelper.applyDefaultFont((TextView) holder.getView(R.id.ch_text));

        // Each callback keeps the adapter position from bind time, whereas the tap listeners below
        // read the position at the moment of the tap.
        itemPlay.setRecordProgressCallback(new PrivateRecordProgressCallback(TYPE_PLAY, itemPlay, entity, holder.getAdapterPosition()));
        itemRecordPlay.setRecordProgressCallback(new PrivateRecordProgressCallback(TYPE_RECORD_PLAY, itemRecordPlay, entity, holder.getAdapterPosition()));
        itemMyPlay.setRecordProgressCallback(new PrivateRecordProgressCallback(TYPE_MY_PLAY, itemMyPlay, entity, holder.getAdapterPosition()));

        itemPlay.setRecordProgressListener((view) -> {
            if (mOnRecordProgressClickListener != null) {
                mOnRecordProgressClickListener.onRecordProgressClick(TYPE_PLAY, itemPlay, entity, holder.getAdapterPosition());
            }
        });
        itemRecordPlay.setRecordProgressListener((view) -> {
            if (mOnRecordProgressClickListener != null) {
                mOnRecordProgressClickListener.onRecordProgressClick(TYPE_RECORD_PLAY, itemRecordPlay, entity, holder.getAdapterPosition());
            }
        });
        itemMyPlay.setRecordProgressListener((view) -> {
            if (mOnRecordProgressClickListener != null) {
                mOnRecordProgressClickListener.onRecordProgressClick(TYPE_MY_PLAY, itemMyPlay, entity, holder.getAdapterPosition());
            }
        });

        // Tapping the row or its English text both select the row. This holder's bar and play
        // button are passed along so updateItem can show the bar right away.
        ViewGroup baseLayout = (ViewGroup) holder.getView(R.id.base_layout);
        baseLayout.setOnClickListener((view) ->
                updateItem(holder.getAdapterPosition(), bottomPlay, itemPlay, view, entity));
        engText.setOnClickListener((view) ->
                updateItem(holder.getAdapterPosition(), bottomPlay, itemPlay, view, entity));


        // Only the first bound row's play button is kept, because this class never sets the flag
        // back to false.
        if (!mInitRecordProgress) {
            mItemRecordProgress = itemPlay;
            mInitRecordProgress = true;
        }
    }


    /**
     * Shows this row's bar directly, asks the previously selected row to rebind so convert hides
     * its bar, then stores the new position and reports the tap. notifyItemChanged only schedules
     * the rebind, which runs after mLastPostion is updated, so the old row binds as unselected.
     * Tapping the row that is already selected does nothing.
     */
    public void updateItem(int position, ViewGroup play, RecordProgress itemPlay, View view, VideoLetterEntity
            entity) {
        if (!mIsItemClick) {
            return;
        }
        if (mLastPostion != position) {
            play.setVisibility(View.VISIBLE);
            notifyItemChanged(mLastPostion, 0);
            mLastPostion = position;
            if (mOnDubbingItemClickListener != null) {
                mOnDubbingItemClickListener.onDubbingItemClick(itemPlay, view, entity, position);
            }
        }
    }

    /**
     * Changes the selected row without notifying the adapter, so bars only change when rows next
     * bind.
     */
    public void setLastPostion(int postion) {
        mLastPostion = postion;
    }

    /**
     * 播放进度回调，转发给OnPlayClickCallback
     */
    class PrivateRecordProgressCallback implements RecordProgress.RecordProgressCallback {
        /**
         * Fixed at bind time and passed unchanged with every event from this button.
         */
        private int mType;
        private View mView;
        private VideoLetterEntity mEntity;
        private int mPostion;

        public PrivateRecordProgressCallback(int type, View view, VideoLetterEntity entity, int position) {
            mType = type;
            mView = view;
            mEntity = entity;
            mPostion = position;
        }

        /**
         * Start and stop both report TYPE_PLAY as the event kind, whatever this button's own mType
         * is.
         */
        @Override
        public void recordProgressStart() {
            updatePlayClick(TYPE_PLAY);
        }

        @Override
        public void recordProgressStop() {
            updatePlayClick(TYPE_PLAY);
        }

        @Override
        public void recordProgressSuccess() {
            updatePlayClick(TYPE_MY_PLAY);
        }


        /**
         * mType names the button that fired and click names the event kind, and they are sent as
         * separate arguments.
         */
        private void updatePlayClick(int click) {
            if (mOnPlayClickListener != null) {
                mOnPlayClickListener.onPlayCallback(mType, click, mView, mEntity, mPostion);
            }
        }
    }


    public RecordProgress getRecordProgress() {
        return mItemRecordProgress;
    }


    public void setIsItemClick(boolean isClick) {
        mIsItemClick = isClick;
    }

    /**
     * 结果，句子展示
     */

    private void showResultTextView(TextView textView, ArrayList<SentenceDetail> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // sentenceString receives the same word plus a space as the builder on each pass, so its
        // length gives matching offsets. For words "I" (90) and "go" (70), the spans are 0–2 green
        // and 2–5 blue, each including its trailing space.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        String sentenceString = "";
        for (int i = 0; i < list.size(); i++) {
            int startChar = sentenceString.length();
            sentenceString = sentenceString + list.get(i).getCharX() + " ";
            int endChar = sentenceString.length();
            double score = list.get(i).getScore();
            spannableString.append(list.get(i).getCharX() + " ");
            SpanStyle spanStyle = new SpanStyle();
            spanStyle.setStart(startChar);
            spanStyle.setEnd(endChar);
            spanStyle.setText(spannableString);
            // Word bands are 85 and above, 65 up to 85, and below 65, while the score badge splits
            // at 60.
            if (score >= 85) {
                spanStyle.setColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_green_bg));
            } else if (score >= 65) {
                spanStyle.setColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_blue_bg));
            } else {
                spanStyle.setColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_red_bg));
            }
            SpanUtils.applyStyle(spanStyle);
            // This runs once per word, each time with the text built so far.
            SpanUtils.showSpannable(textView, spannableString, Color.RED);
        }


    }

    public void setOnPlayClickCallback(OnPlayClickCallback playClickCallback) {
        mOnPlayClickListener = playClickCallback;
    }

    public void setOnDubbingItemClickListener(OnDubbingItemClickListener onDubbingItemClickListener) {
        mOnDubbingItemClickListener = onDubbingItemClickListener;
    }

    /**
     * 更新play状态
     * 开始、停止时为 TYPE_PLAY
     * 完成时为 TYPE_MY_PLAY
     */
    public interface OnPlayClickCallback {
        void onPlayCallback(int type, int clickType, View view, VideoLetterEntity entity, int position);
    }

    public void setOnRecordProgressClickListener(OnRecordProgressClickListener onRecordProgressClickListene) {
        mOnRecordProgressClickListener = onRecordProgressClickListene;
    }

    /**
     * 播放按钮点击
     */
    public interface OnRecordProgressClickListener {
        /**
         * The position is read at tap time, not at bind time.
         */
        void onRecordProgressClick(int type, View view, VideoLetterEntity entity, int position);
    }

    /**
     * 列表项点击
     */
    public interface OnDubbingItemClickListener {
        /**
         * clickView is the row's play button, and parentView is the tapped row or English text.
         */
        void onDubbingItemClick(RecordProgress clickView, View parentView, VideoLetterEntity entity, int position);
    }
}
