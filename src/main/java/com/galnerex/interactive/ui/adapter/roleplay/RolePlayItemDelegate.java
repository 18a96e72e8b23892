/*
 * Binds one role-play dialogue row, choosing between the user's bubble and the other speaker's
 * bubble with RolePlayItem.isMe(). The message text is set first. For the user's rows, the record
 * or score area is then configured from the item's evaluation result and recording flags. Last,
 * the playing indicator is updated on whichever side is shown. Recording starts and stops through
 * the item's parent presenter. The item's isStartRecording flag, which is cleared when the
 * progress ends, carries the recording state across rebinds of recycled views.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.Space;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.ui.widget.RecordProgress3;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.List;

import org.json.JSONObject;

import unnamed.BaseRecyclerAdapter.RecyclerViewHolder;
import unnamed.ItemViewDelegate;
import unnamed.FontHelper;
import unnamed.ImageLoader;
import unnamed.ProgressListener;
import unnamed.TLogHelper;
import unnamed.ViewUtil;

/**
 * 角色聊天代理
 */
public class RolePlayItemDelegate implements ItemViewDelegate<RolePlayItem> {


    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_layout_role_play;
    }

    @Override
    public void handlerWayForItem(final RolePlayItem data, RecyclerViewHolder holder, int position) {
        LogUtils.error(holder.getItemView().toString());
        // Both bubbles live in one layout, and each branch below makes one visible and hides the
        // other, because a recycled holder may have shown the opposite side.
        View meView = holder.getViewById(R.id.id_role_play_me);
        View otherView = holder.getViewById(R.id.id_role_play_other);
        //1.基本消息处理
        handleMsg(data, holder);
        if (data.isMe()) {
            //2.处理我的消息
            TextView meTv = holder.getViewById(R.id.id_interactive_role_play_me_head_tv);
            FontHelper.applyDefaultFont(meTv);
            meTv.setText(data.roleInfo);
            meView.setVisibility(View.VISIBLE);
            otherView.setVisibility(View.GONE);
            final FrameLayout recordFl = holder.getViewById(R.id.id_interactive_role_play_record_fl);
            final Space space = holder.getViewById(R.id.id_interactive_role_play_record_space);

            final RecordProgress3 recordProgress = holder.getViewById(R.id.id_interactive_role_play_record);
            TextView scoreTv = holder.getViewById(R.id.id_interactive_role_play_record_score);
            final JSONObject evalJson = data.evalJson;
            //处理我的消息背景
            if (data.isStartRolePlay) {
                handleMeBg(data, holder);
            }
            // With no evaluation result, the row offers recording, so the score is hidden and the
            // progress control is shown. With a result, the score and coloured text take the
            // control's place.
            if (evalJson == null) {
                scoreTv.setVisibility(View.GONE);
                recordProgress.setVisibility(View.VISIBLE);
                // A tap toggles recording. While the progress runs, it stops the presenter's
                // recording and shows the waiting state; otherwise it starts the progress and asks
                // the presenter to record for this item. Rapid repeat taps are dropped by
                // isFastClick.
                recordProgress.setOnClickListener(view -> {
                    if (XSScreenUtils.isFastClick()) {
                        return;
                    }
                    if (recordProgress.isRunning()) {
                        data.parent.stopRoleRecord();
                        recordProgress.stopProgress();
                        recordProgress.showWait();
                    } else {
                        recordProgress.startProgress();
                        data.parent.startRoleRecord(data);
                    }

                });
                long recordTime = data.recordTime;
                LogUtils.error("录音时间: " + recordTime);
                // The progress duration comes from the item's recordTime, which
                // RolePlayItem.instance derives from the sentence text.
                recordProgress.setProgressTime(recordTime);
                recordProgress.setProgressCallbackListener(new ProgressListener() {
                    @Override
                    public void startProgress() {

                    }

                    @Override
                    public void endProgress() {
                        LogUtils.error("stop record endProgress");
                        data.isStartRecording = false;
                        recordProgress.showWait();
                    }
                });
                boolean b = data.isStartRecording && !recordProgress.isRunning();
                LogUtils.error(data.toString() + "  b:" + b + "   " + data.isStartRecording + "    " + recordProgress.isRunning());
                // If isStartRecording is set, the item is mid-recording. If this view's progress
                // is not running, as when the row was rebound, the progress is started again. The
                // accent-filled background marks the row as active either way.
                if (data.isStartRecording) {
                    TLogHelper.error("yxw", "handleMeBgForceFill-----: " + position);
                    handleMeBgForceFill(holder);
                    if (recordProgress.isRunning()) {
                        recordProgress.setVisibility(View.VISIBLE);
                        recordFl.setVisibility(View.VISIBLE);
                        space.setVisibility(View.VISIBLE);
                    } else {
                        recordProgress.startProgress();
                        recordFl.setVisibility(View.VISIBLE);
                        space.setVisibility(View.VISIBLE);
                        recordProgress.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no recording under way, the record area stays open only after a failed
                    // evaluation; otherwise it collapses. showRecord is posted so it runs on a
                    // later pass of the UI thread's message queue rather than during this bind.
                    if (data.isEvalError) {
                        //处理评测失败
                        recordFl.setVisibility(View.VISIBLE);
                        space.setVisibility(View.VISIBLE);
                        recordProgress.post(() -> recordProgress.showRecord());
                        recordProgress.setVisibility(View.VISIBLE);
                    } else {
                        recordFl.setVisibility(View.GONE);
                        space.setVisibility(View.GONE);
                    }

                }
            } else {
                // Evaluated rows keep the area open but swap the progress control for the score.
                recordFl.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
                scoreTv.setVisibility(View.VISIBLE);
                recordProgress.setVisibility(View.GONE);
                //显示评测内容等
                fillEvalText(data, holder, evalJson);
            }
        } else {
            TextView otherTv = holder.getViewById(R.id.id_interactive_role_play_other_head_tv);
            FontHelper.applyDefaultFont(otherTv);
            otherTv.setText(data.roleInfo);
            meView.setVisibility(View.GONE);
            otherView.setVisibility(View.VISIBLE);
        }
        //3.播放状态更新 针对本人和对方的播放状态提示
        handlePlaying(data, holder);
    }

    /**
     * Shows the score read from evalJson, with the colour and background that HelpUtils picks for
     * that score, and replaces the message text with the evaluated span. A cached evalSpan on the
     * item takes precedence over rebuilding the span from the JSON. If the rebuilt span is empty,
     * the plain text set by handleMsg stays.
     */
    private void fillEvalText(RolePlayItem data, RecyclerViewHolder holder, JSONObject evalJson) {
        RecordProgress3 recordProgress = holder.getViewById(R.id.id_interactive_role_play_record);
        recordProgress.showRecord();
        recordProgress.setVisibility(View.GONE);
        //显示评测内容等
        Space space = holder.getViewById(R.id.id_interactive_role_play_record_space);
        space.setVisibility(View.VISIBLE);
        TextView scoreTv = holder.getViewById(R.id.id_interactive_role_play_record_score);
        int score = HelpUtils.getScore(evalJson);
        scoreTv.setText(ViewUtil.getString(R.string.ssound_txt_interactive_score, score));
        scoreTv.setTextColor(HelpUtils.getScoreColor(score));
        scoreTv.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
        scoreTv.setVisibility(View.VISIBLE);
        TextView meTv = holder.getViewById(R.id.id_interactive_role_play_me_content_tv);
        FontHelper.applyDefaultFont(meTv);
        if (data.evalSpan != null) {
            meTv.setText(data.evalSpan);
        } else {
            Spanned spanned = HelpUtils.getTextWithColorByParagraph(evalJson);
            if (!TextUtils.isEmpty(spanned)) {
                meTv.setText(spanned);
            }
        }
    }


    /**
     * Puts the sentence text into the content view of the side that isMe() selects. It runs before
     * the side-specific branches, so fillEvalText can later overwrite the user's text with the
     * evaluated span.
     */
    private void handleMsg(RolePlayItem data, RecyclerViewHolder holder) {
        TextView view;
        if (data.isMe()) {
            view = holder.getViewById(R.id.id_interactive_role_play_me_content_tv);
        } else {
            view = holder.getViewById(R.id.id_interactive_role_play_other_content_tv);
        }
        FontHelper.applyDefaultFont(view);
        if (data.isPlaying) {

        } else if (data.isStartRecording) {

        }
        view.setText(data.msg);

    }

    /**
     * An accent tint on the empty right bubble marks a row that is recording. In handlerWayForItem
     * it runs after handleMeBg, so this tint wins.
     */
    private void handleMeBgForceFill(RecyclerViewHolder holder) {
        View meContentBgView = holder.getViewById(R.id.id_interactive_role_play_me_content_ll);
        Drawable drawable = ViewUtil.getDrawable(R.drawable.ssound_ic_bg_9_msg_right_empty);
        ViewUtil.tintDrawable(drawable, R.color.ssound_colorAccent);
        ViewUtil.setBackgroundCompat(meContentBgView, drawable);
    }

    private void handleMeBg(RolePlayItem data, RecyclerViewHolder holder) {
        View meContentBgView = holder.getViewById(R.id.id_interactive_role_play_me_content_ll);
        Drawable drawable = ViewUtil.getDrawable(R.drawable.ssound_ic_bg_9_msg_right_empty);
        // The bubble stays grey until evalJsonStr is non-empty, then takes the role colour.
        if (!TextUtils.isEmpty(data.evalJsonStr)) {
            ViewUtil.tintDrawable(drawable, R.color.ssound_color_role_9_bg);
        } else {
            ViewUtil.tintDrawable(drawable, R.color.ssound_color_cccccc);
        }
        ViewUtil.setBackgroundCompat(meContentBgView, drawable);
    }

    /**
     * Shows an outlined bubble tinted with the primary colour while the other speaker's line
     * plays, and a filled bubble otherwise.
     */
    private void handleOtherBg(RolePlayItem data, RecyclerViewHolder holder) {
        View view = holder.getViewById(R.id.id_interactive_role_play_other_content_ll);
        Drawable drawable;
        if (data.isPlaying) {
            //视为播放
            drawable = ViewUtil.getDrawable(R.drawable.ssound_ic_bg_msg_left_empty);
            ViewUtil.tintDrawable(drawable, R.color.ssound_colorPrimary);
        } else {
            drawable = ViewUtil.getDrawable(R.drawable.ssound_ic_bg_msg_left_fill);
        }
        ViewUtil.setBackgroundCompat(view, drawable);
    }

    /**
     * Picks the indicator on the visible side and shows the animated playing image while
     * isPlaying, otherwise the static head image. Because it runs on every bind, it also replaces
     * an animation left on a recycled holder.
     */
    private void handlePlaying(RolePlayItem data, RecyclerViewHolder holder) {
        SimpleDraweeView view;
        if (data.isMe()) {
            view = holder.getViewById(R.id.id_interactive_role_play_me_playing_sdv);
        } else {
            view = holder.getViewById(R.id.id_interactive_role_play_playing_sdv);
        }
        if (data.isPlaying) {
            //视为播放
            ImageLoader.getInstance().loadResourceImage(view, R.drawable.ssound_ic_interactive_playing, true);
        } else {
            view.setImageResource(R.drawable.ssound_ic_bg_msg_head);
        }
    }


}
