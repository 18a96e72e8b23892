/*
 * Binds one row of a role-play preview list. Each row shows its stored evaluation (coloured
 * sentence, score, detail view) or the plain sentence, and wires three controls: record, reference
 * playback and replay of the user's recording. Recording, playback, pausing and scrolling all go
 * through data.preViewParent, which also holds the running flag shared by every row. One delegate
 * instance serves all rows, so its last-used controls, repeat counter and tracked item are shared
 * state. When a recording stops, the repeat count decides whether the floating feedback window is
 * shown, and clicking that window opens a feedback page for the tracked item.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.constraint.ResultBody;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.floatview.FloatFeedBackView;
import com.ixnevel.corelib.floatview.FloatWindow;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.h5.utils.H5PathUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ProgressListener;
import unnamed.TrackerFacade;
import unnamed.ViewUtil;

public class RolePlayPreviewItemDelegate implements ItemViewDelegate<RolePlayItem> {

    /**
     * Reused by every tracked click and cleared before each refill, so one event's keys never
     * carry into the next.
     */
    private Map<String, String> args = new HashMap<>();
    /**
     * Record button of the most recent recording start in any row; a row tap returns early while
     * it is still running.
     */
    private RecordProgress3 lastRp;
    /**
     * Last play button started in any row; a row tap stops it if it is still playing while audio
     * runs.
     */
    private PlayView lastPlayRp;
    /**
     * Last replay button started in any row; a row tap gives it priority over lastPlayRp when
     * stopping playback.
     */
    private PlayView lastMyRp;
    /**
     * True after a tap stops a running recording, and that path calls selfStopStatistics itself;
     * endProgress skips the repeat check while this is set.
     */
    private boolean isManualCancel = false;
    /**
     * With repeatTimes counting recording starts, this threshold makes the window appear from the
     * fifth stopped recording of the same sentence onwards.
     */
    private static final int MAX_REPEAT = 5;
    /**
     * Counts recording starts for currentContentId only; it is reset to 0 when a recording starts
     * on a different non-empty msgId.
     */
    private int repeatTimes = 0;
    private String currentContentId = "";
    /**
     * Supplies the msgId for the feedback URL built when the floating window is clicked; it stays
     * null until the first bind.
     */
    private RolePlayItem rolePlayItem;

    /**
     * Builds the floating feedback window once for each delegate, not for each row.
     */
    public RolePlayPreviewItemDelegate(Context context) {
        init(context);
    }

    private void init(Context context) {
        // The layout wraps the feedback view so that one view both fills the floating window and
        // takes its clicks.
        FrameLayout layout = new FrameLayout(context);
        FloatFeedBackView feedBackView = new FloatFeedBackView(context);
        feedBackView.setHideFloatView(new FloatFeedBackView.IHideFloatViewListener() {
            @Override
            public void hide() {
                FloatWindow.onHide();
            }
        });
        layout.addView(feedBackView.getView());
        // addView above has given the feedback view FrameLayout params, which this cast relies on;
        // only its size is then changed to wrap content.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) feedBackView.getView().getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        feedBackView.getView().setLayoutParams(params);
        // The window is shown by selfStopStatistics and hidden by the listener calls here and when
        // a different sentence starts recording.
        FloatWindow.with(context)
                .setView(layout)
                .setX(0, 0.8f)
                .setY(1, 0.8f)
                .setMoveType(3)
                .setMoveStyle(500, new BounceInterpolator())
                .build();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any row is bound does nothing, because rolePlayItem is still
                // null.
                if (null != rolePlayItem) {
                    FloatWindow.onHide();
                    Log.d("floatWindow", " contentId " + rolePlayItem.msgId + "  category  " + rolePlayItem.preViewParent.getCategory() + "   result_id   " + rolePlayItem.preViewParent.getResultId());
                    // The URL uses the parent's result id and category plus the item's msgId, the
                    // same three values sent with each tracked click.
                    String url = H5PathUtils.h5FeedBackDetails(rolePlayItem.preViewParent.getResultId(), rolePlayItem.preViewParent.getCategory(), rolePlayItem.msgId);
                    CoreRouter.getInstance().h5ActivityBrowser(context, url, true, new RouterNavCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            // Called when the router finds no target for the browser route; the
                            // toast names the library that provides it.
                            super.onLost(postcard);
                            ToastUtils.showShort("缺少 galnerex-h5-interactive.aar");
                        }
                    });
                }

            }
        });

    }

    @Override
    public int getItemType(List list, int i) {
        // Every item uses the same layout, whatever the list or position.
        return R.layout.ssound_item_layout_role_play_preview;
    }

    @Override
    public void handlerWayForItem(RolePlayItem data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        // Set only by the first bind; after that a counted record tap points it at the recorded
        // item, which the floating window click opens feedback for.
        if (null == this.rolePlayItem) {
            this.rolePlayItem = data;
        }
        EvalDetailView evalDetailView = (EvalDetailView) holder.getViewById(R.id.evalDetailView);
        TextView scoreTv = (TextView) holder.getViewById(R.id.scoreTv);
        try {
            // An empty or missing result makes new JSONObject("") throw. The catch below then
            // hides the eval view, clears the score a recycled row may hold and shows the plain
            // sentence, while the buttons further down are still bound.
            String evalJsonStr = TextUtils.isEmpty(data.evalJsonStr) ? "" : data.evalJsonStr;
            JSONObject jsonObject = new JSONObject(evalJsonStr);
            evalDetailView.setVisibility(View.VISIBLE);
            evalDetailView.showEvalDetail();
            evalDetailView.setEvalResult(jsonObject);
            updateScore(scoreTv, jsonObject);
            TextView wordTv = (TextView) holder.getViewById(R.id.wordTv);
            FontHelper.applyDefaultFont(wordTv);
            // When the coloured text is empty, the text view keeps whatever it already shows.
            Spanned ts = HelpUtils.getTextWithColorByParagraph(jsonObject);
            if (!TextUtils.isEmpty(ts)) {
                wordTv.setText(ts);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            evalDetailView.setVisibility(View.GONE);
            scoreTv.setText("");
            scoreTv.setBackgroundDrawable(null);
            ((TextView) holder.getViewById(R.id.wordTv)).setText(data.msg);
        }

        // myRp replays through playMyItem and playRp plays through playMsgItem; each stops the
        // other before it starts.
        PlayView myRp = (PlayView) holder.getViewById(R.id.myRp);
        myRp.setPlayTime(data.recordTime);
        PlayView playRp = (PlayView) holder.getViewById(R.id.playRp);
        RecordProgress3 rp = (RecordProgress3) holder.getViewById(R.id.recordRp);
        // When rp's progress ends, its endProgress listener below stops the recording.
        rp.setProgressTime(data.recordTime);
        // The click is tracked before the fast-click guard, so a tap that is dropped as too quick
        // is still recorded.
        rp.setOnClickListener(v -> {
            args.clear();
            args.put("content_id", data.msgId);
            args.put("category", data.preViewParent.getCategory());
            args.put("result_id", data.preViewParent.getResultId());
            TrackerFacade.ctrlClickedWithArgs("Record", args);
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            if (rp.isRunning()) {
                // The flag is set before stopping, so endProgress does not run the repeat check a
                // second time for this stop.
                isManualCancel = true;
                selfStopStatistics();
                rp.stopProgress();
                data.preViewParent.stopRecordItem();
                // The record button waits for the result while both play buttons become usable
                // again.
                rp.showWait();
                playRp.setMyEnable(true);
                myRp.setMyEnable(true);
            } else {

                // 点击的不是同一个item时,重置重复次数
                if (!TextUtils.isEmpty(data.msgId) && !data.msgId.equals(currentContentId)) {
                    currentContentId = data.msgId;
                    repeatTimes = 0;

                    // 当点击一个新的item之后,需要 隐藏悬浮窗
                    FloatWindow.onHide();
                }
                // After the block above, currentContentId equals any non-empty msgId, so each
                // start with an id counts. For example, three starts on sentence A give
                // repeatTimes 3, and a start on B resets it to 0 and then makes it 1.
                if (currentContentId.equals(data.msgId) && !TextUtils.isEmpty(data.msgId)) {
                    repeatTimes++;
                    // The floating window's click now opens feedback for the sentence just
                    // recorded.
                    rolePlayItem = data;
                }

                isManualCancel = false;
                // Both play buttons stay disabled while recording; onResult, endProgress or a tap
                // that stops the recording enables them again.
                playRp.setMyEnable(false);
                myRp.setMyEnable(false);
                lastRp = rp;
                // Running audio is paused, and whichever of this row's two buttons is playing is
                // reset before the recording starts.
                if (data.preViewParent.isItemIsRunning()) {
                    data.preViewParent.pauseAudio();
                    if (myRp.isPlaying()) {
                        myRp.onPlayFinished();
                        data.preViewParent.makeItemScrollable(data);
                    } else if (playRp.isPlaying()) {
                        playRp.onPlayFinished();
                        data.preViewParent.makeItemScrollable(data);
                    }
                }
                rp.startProgress();
                // This is the same flag that playback uses; onResult, or onEnd with a non-zero
                // code, clears it.
                data.preViewParent.setIsRunning(true);
                data.preViewParent.makeItemVisible(data, false);
                data.preViewParent.startItemRecord(data, new XSSoundEngineHelper.XSSoundCallBack() {
                    long start;

                    @Override
                    public void onUpdateVolume(int volume) {
                    }

                    @Override
                    public void onRecordingBuffer(byte[] buffer, int length) {

                    }

                    @Override
                    public void onStartRecord() {
                        start = System.currentTimeMillis();
                    }

                    @Override
                    public void onReady() {

                    }

                    @Override
                    public void onError(String error, int code, String what) {
                    }

                    @Override
                    public void onRecordStop() {
                    }

                    @Override
                    public void onEvalTokenId(String evaToken) {
                    }

                    @Override
                    public void onResult(JSONObject evalResult) {
                        // Every view and data update from the engine callback is posted to the
                        // main thread.
                        UIThreadUtil.ensureRunOnMainThread(() -> {
                            String evalJson = evalResult.toString();
                            String evalToken = HelpUtils.getEvalTokenId(evalJson);
                            data.myMsgNetAudio = HelpUtils.getAudioUrl(evalJson);
                            // The local file path comes from the token in the result, while
                            // myMsgNetAudio keeps the audio URL found in the same JSON.
                            data.myMsgAudio = FileUtil.getRecordPath(evalToken);
                            data.preViewParent.setIsRunning(false);
                            rp.showRecord();

                            setRpClickable(myRp, playRp, true);
                            TextView wordTv = (TextView) holder.getViewById(R.id.wordTv);
                            Spanned ts = HelpUtils.getTextWithColorByParagraph(evalResult);
                            if (!TextUtils.isEmpty(ts)) {
                                wordTv.setText(ts);
                            }
                            // The result is kept both as an object and as a string, so the next
                            // bind of this row parses evalJsonStr and shows the score and the
                            // detail view.
                            data.evalJson = evalResult;
                            data.evalJsonStr = evalResult.toString();

                            updateScore(scoreTv, evalResult);
                            if(!data.isPractice){//是否为自由练习
                                // Only non-practice results are cached; practice results are
                                // posted on the event bus below instead.
                                data.preViewParent.saveQuestionCacheItem(data);
                            }

                            data.preViewParent.makeItemScrollable(data);

                            if (data.isPractice) {
                                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                                        EventType.EVENT_INTERACTIVE_ROLE_PLAY_UPDATE_EVAL_RESULT,
                                        evalResult, data.msgId));
                            }
                        });
                    }

                    @Override
                    public void onEnd(ResultBody result) {
                        UIThreadUtil.ensureRunOnMainThread(() -> {
                            // A non-zero code resets the running flag and the record button; with
                            // code 0 that reset happens in onResult.
                            if (result.getCode() != 0) {
                                data.preViewParent.setIsRunning(false);
                                rp.showRecord();
                                data.preViewParent.makeItemScrollable(data);
                            }
                        });
                    }
                });
            }
        });
        rp.setProgressCallbackListener(new ProgressListener() {
            @Override
            public void startProgress() {
                Log.d("juese", "rolePlayPreview  startProgress ....");
            }

            @Override
            public void endProgress() {
                Log.d("juese", "rolePlayPreview  endProgress ....");
                rp.stopProgress();
                data.preViewParent.stopRecordItem();
                rp.showWait();
                playRp.setMyEnable(true);
                myRp.setMyEnable(true);
                if (isManualCancel) {
                    return;
                }
                selfStopStatistics();
            }
        });

        // This is the same record button, enabled again together with the replay button when
        // reference playback ends.
        final RecordProgress3 progressView = rp;
        playRp.setOnClickListener(v -> {
            args.clear();
            args.put("content_id", data.msgId);
            args.put("category", data.preViewParent.getCategory());
            args.put("result_id", data.preViewParent.getResultId());
            TrackerFacade.ctrlClickedWithArgs("Sound", args);
            // While audio runs, a tap on the playing reference button only stops it. If the replay
            // button is playing instead, it is stopped and the tap goes on to start reference
            // playback.
            if (data.preViewParent.isItemIsRunning()) {
                if (playRp.isPlaying()) {
                    data.preViewParent.pauseAudio();
                    playRp.onPlayFinished();
                    data.preViewParent.makeItemScrollable(data);
                    return;
                } else if (myRp.isPlaying()) {
                    data.preViewParent.pauseAudio();
                    myRp.onPlayFinished();
                    data.preViewParent.makeItemScrollable(data);
                }
            }
            // The fast-click guard comes after the stop logic, so a quick tap can still stop
            // playback.
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            // This also stops playback when the view still shows playing although the running flag
            // is already clear.
            if (playRp.isPlaying()) {
                data.preViewParent.pauseAudio();
                playRp.onPlayFinished();
                data.preViewParent.makeItemScrollable(data);
                return;
            }
            lastPlayRp = playRp;
            data.preViewParent.makeItemVisible(data, true);
            // The timestamp marks the request, so audioUrlDuration can subtract the time that
            // passed before the duration arrived.
            long start = System.currentTimeMillis();
            data.preViewParent.setIsRunning(true);
            data.preViewParent.playMsgItem(data, new AudioStateCallback() {
                @Override
                public void audioPlayComplete() {
                    data.preViewParent.makeItemScrollable(data);
                    playRp.setClickable(true);
                    data.preViewParent.setIsRunning(false);
                    // Either way, the replay and record buttons are enabled again and the row can
                    // scroll.
                    setRpClickable(myRp, progressView, true);
                }

                @Override
                public void audioPlayError() {
                    data.preViewParent.makeItemScrollable(data);
                    playRp.setClickable(true);
                    data.preViewParent.setIsRunning(false);
                    setRpClickable(myRp, progressView, true);
                }

                @Override
                public void audioUrlDuration(long duration) {
                    long d = System.currentTimeMillis() - start;
                    // A 5000 ms duration reported 300 ms after the tap gives 4700. If 6000 ms had
                    // passed, the result would be negative, so the full 5000 is kept instead.
                    duration = duration - d >= 0 ? (duration - d) : duration;
                    LogUtils.error("time" + duration + "  d " + d);
                    playRp.setPlayTime(duration);
                    playRp.startPlaying();
                }
            });
        });
        playRp.setProgressCallbackListener(new ProgressListener() {
            @Override
            public void startProgress() {
            }

            @Override
            public void endProgress() {
            }
        });

        // This mirrors the play button with the roles swapped, but there is no second isPlaying
        // check after the fast-click guard.
        myRp.setOnClickListener(v -> {
            args.clear();
            args.put("content_id", data.msgId);
            args.put("category", data.preViewParent.getCategory());
            args.put("result_id", data.preViewParent.getResultId());
            TrackerFacade.ctrlClickedWithArgs("Replay", args);
            if (data.preViewParent.isItemIsRunning()) {
                // A tap on the playing replay button only stops it; reference playback is stopped
                // and replaced by the replay.
                if (myRp.isPlaying()) {
                    data.preViewParent.pauseAudio();
                    myRp.onPlayFinished();
                    data.preViewParent.makeItemScrollable(data);
                    return;
                } else if (playRp.isPlaying()) {
                    data.preViewParent.pauseAudio();
                    playRp.onPlayFinished();
                    data.preViewParent.makeItemScrollable(data);
                }
            }
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            lastMyRp = myRp;
            long start = System.currentTimeMillis();
            data.preViewParent.makeItemVisible(data, true);
            data.preViewParent.setIsRunning(true);
            data.preViewParent.playMyItem(data, new AudioStateCallback() {
                @Override
                public void audioPlayComplete() {
                    myRp.setClickable(true);
                    data.preViewParent.setIsRunning(false);
                    // The reference play button and the record button are enabled again once the
                    // replay ends or fails.
                    setRpClickable(playRp, progressView, true);
                    data.preViewParent.makeItemScrollable(data);
                }

                @Override
                public void audioPlayError() {
                    myRp.setClickable(true);
                    data.preViewParent.setIsRunning(false);
                    setRpClickable(playRp, progressView, true);
                    data.preViewParent.makeItemScrollable(data);
                }

                @Override
                public void audioUrlDuration(long duration) {
                    long d = System.currentTimeMillis() - start;
                    duration = duration - d >= 0 ? (duration - d) : duration;
                    LogUtils.error("Time" + duration + "  d " + d);
                    myRp.setPlayTime(duration);
                    myRp.startPlaying();
                }
            });
        });
        myRp.setProgressCallbackListener(new ProgressListener() {
            @Override
            public void startProgress() {
            }

            @Override
            public void endProgress() {
            }
        });

        // The button row holds the three controls and is shown only while the item is expanded.
        View rl = holder.getViewById(R.id.buttonLl);
        rl.setVisibility(data.isExpand ? View.VISIBLE : View.GONE);
        // On bind, the controls follow this item's own isExpand flag.
        performRpState(myRp, playRp, rp, data.isExpand);
        final View paretView = holder.getViewById(R.id.parentLl);
        paretView.setBackgroundColor(ViewUtil.getColor(data.isExpand ? R.color.ssound_color_f9f9f9 : R.color.ssound_white));
        paretView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While audio runs, a tap stops the last-started replay or play button from any
                // row. It then does nothing more if the last record button is still recording, so
                // a row cannot expand or collapse during a recording.
                if (data.preViewParent.isItemIsRunning()) {
                    if (null != lastMyRp && lastMyRp.isPlaying()) {
                        lastMyRp.onPlayFinished();
                    } else if (null != lastPlayRp && lastPlayRp.isPlaying()) {
                        lastPlayRp.onPlayFinished();
                    }
                    if (null != lastRp && lastRp.isRunning()) {
                        return;
                    }
                }
                data.preViewParent.pauseAudio();
                // Expansion toggles on the row's current visibility, and the parent is told the
                // new state through setHasExpand.
                if (rl.getVisibility() != View.VISIBLE) {
                    data.isExpand = true;
                    rl.setVisibility(View.VISIBLE);
                    data.preViewParent.setHasExpand(data, true);
                } else {
                    data.isExpand = false;
                    rl.setVisibility(View.GONE);
                    data.preViewParent.setHasExpand(data, false);
                }
                data.preViewParent.makeItemScrollable(data);
                // After a tap, the controls follow the parent's isHasExpand, not this item's flag.
                performRpState(myRp, playRp, rp, data.preViewParent.isHasExpand());
                paretView.setBackgroundColor(ViewUtil.getColor(data.isExpand ? R.color.ssound_color_f9f9f9 : R.color.ssound_white));
            }
        });
    }

    /**
     * Shown controls are enabled; hidden ones have their playing or progress state stopped,
     * without being disabled.
     */
    private void performRpState(PlayView myRp, PlayView playRp, RecordProgress3 rp, boolean isShow) {
        if (isShow) {
            myRp.setMyEnable(true);
            rp.setClickable(true);
            playRp.setMyEnable(true);
        } else {
            myRp.onPlayFinished();
            rp.stopProgress();
            playRp.onPlayFinished();
        }
    }

    /**
     * Enables or disables both play buttons together.
     */
    private void setRpClickable(PlayView myRp, PlayView playRp, boolean clickable) {
        myRp.setMyEnable(clickable);
        playRp.setMyEnable(clickable);
    }

    /**
     * Pairs a play button with the record button; the record button is toggled through
     * setClickable, not setMyEnable.
     */
    private void setRpClickable(PlayView myRp, RecordProgress3 rp, boolean clickable) {
        myRp.setMyEnable(clickable);
        rp.setClickable(clickable);
    }

    /**
     * The text, colour and background all come from the one score read from the result.
     */
    private void updateScore(TextView textView, JSONObject jsonObject) {
        int score = HelpUtils.getScore(jsonObject);
        textView.setText(ViewUtil.getString(R.string.ssound_txt_interactive_score, new Object[]{score}));
        textView.setTextColor(HelpUtils.getScoreColor(score));
        textView.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
    }

    /**
     * 停止录音的时候的具体逻辑处理
     */
    private void selfStopStatistics() {
        // This first fires when the fifth counted recording of a sentence stops, and again on each
        // later stop until a different sentence resets the count.
        if (repeatTimes >= MAX_REPEAT) {
            FloatWindow.onShow();
        }
    }

}
