/*
 * Binds one sentence-preview row with three controls: play the original audio, record an
 * evaluation, and replay the user's own recording. One delegate instance serves every row, so the
 * last-used views, the shared tracking map, the record timing and a per-content repeat counter
 * live in fields and carry across rows. Recording runs through the presenter's startEval, and the
 * engine callbacks report tracking events and hand the result to PreviewListener.evalSuccess. The
 * three controls move between the modes of setViewState: 0 while idle, 1 while recording and 2
 * while waiting for a result. After MAX_REPEAT recordings of the same content, each stop shows a
 * floating feedback window, built once in init.
 */
package com.galnerex.interactive.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.constraint.ResultBody;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.floatview.FloatFeedBackView;
import com.ixnevel.corelib.floatview.FloatWindow;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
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

import unnamed.ViewUtil;
import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import com.ixnevel.corelib.utils.LogUtils;
import unnamed.ProgressListener;
import unnamed.TrackerFacade;

public class XSSentencePreviewDelegate implements ItemViewDelegate<XSWordPreviewEntity> {

    /**
     * Taps on the record control and on the row do nothing until setListener supplies a non-null
     * listener. Each evaluation result reaches the listener through evalSuccess.
     */
    private PreviewListener listener;
    /**
     * Record view of the row last tapped while no recording was running. A row tap is ignored
     * while this view reports isRunning, so the current row cannot change in the middle of a
     * recording.
     */
    private RecordProgress3 mRecordRp;
    /**
     * Original-audio play view last tapped, in any row. A row tap finishes its playback.
     */
    private PlayView mPlayRp;
    /**
     * Own-recording replay view last tapped, in any row. A row tap finishes its playback.
     */
    private PlayView mMyRp;
    /**
     * One map reused by every tracking call, including those in engine callbacks. Each use clears
     * it first, so the keys of one event never leak into the next.
     */
    private Map<String, String> args = new HashMap<>();
    /**
     * Set at onStartRecord. The recorded duration is end minus start; for example, a start of 1000
     * ms and an end of 4200 ms report 3200.
     */
    private long customStartRecordTime;//页面内部定义的start时间
    /**
     * Set at onRecordStop. If it is still 0 when a result, an error or a stop statistic needs it,
     * the current time is used instead.
     */
    private long customEndRecordTime;//页面内部定义的end时间
    /**
     * True after the user stops a running recording, which is already logged with force "1".
     * endProgress reads it to skip logging the same stop again as "0".
     */
    private boolean isManuelCancel = false;
    private static final int MAX_REPEAT = 5;
    /**
     * Counts recording starts for currentContentId. It resets to 0 when a different, non-empty
     * content id starts recording, and then increments.
     */
    private int repeatTimes = 0;
    private String currentContentId = "";


    private XSWordPreviewEntity wordPreviewEntity;
    private XSWordPreviewEntity feedbackEntity;

    public XSSentencePreviewDelegate(Context context) {
        init(context);
    }

    /**
     * Builds the floating feedback window once per delegate. Tapping it does nothing until a stop
     * has shown the window. After that, it hides the window and opens the H5 feedback details for
     * feedbackEntity, the entity whose stop showed the window.
     */
    private void init(final Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        FloatFeedBackView floatFeedBackView = new FloatFeedBackView(context);
        floatFeedBackView.setHideFloatView(new FloatFeedBackView.IHideFloatViewListener() {
            @Override
            public void hide() {
                FloatWindow.onHide();
            }
        });
        frameLayout.addView(floatFeedBackView.getView());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatFeedBackView.getView().getLayoutParams();
        layoutParams.width = -2;
        layoutParams.height = -2;
        floatFeedBackView.getView().setLayoutParams(layoutParams);

        FloatWindow.with(context)
                .setView(frameLayout)
                .setX(0, 0.8f)
                .setY(1, 0.8f)
                .setMoveType(3)
                .setMoveStyle(500, new BounceInterpolator())
                .build();

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedbackEntity != null) {
                    FloatWindow.onHide();
                    Log.d("floatWindow", " contentId " + feedbackEntity.content_id + "  category  "
                            +  feedbackEntity.presenter.getCategory() + "   result_id   " +
                            feedbackEntity.presenter.getResultId());
                    String h5FeedBackDetails = H5PathUtils.h5FeedBackDetails(feedbackEntity.presenter.getResultId(),
                            feedbackEntity.presenter.getCategory(), feedbackEntity.content_id);
                    CoreRouter.getInstance().h5ActivityBrowser(context, h5FeedBackDetails, true, new RouterNavCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            ToastUtils.showShort("缺少 galnerex-h5-interactive.aar");
                        }
                    });
                }
            }
        });

    }

    /**
     * Puts all three controls in mode 2, stops the evaluation through the presenter and shows the
     * record view's waiting state. The controls are re-enabled when onResult or onEnd sets mode 0.
     */
    private void stopEva(XSWordPreviewEntity data, final PlayView playRp, final RecordProgress3 recordRp, PlayView myRp) {

        setViewState(playRp, recordRp, myRp, 2);
        data.presenter.stopEva();
        recordRp.showWait();
        recordRp.stopProgress();
    }

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_task_sentence_preview;
    }

    @Override
    public void handlerWayForItem(final XSWordPreviewEntity data,
                                  BaseRecyclerAdapter.RecyclerViewHolder holder,
                                  final int position) {

        this.wordPreviewEntity = data;


        EvalDetailView evalDetailView = holder.getViewById(R.id.evalDetailView);
        // A quality string that fails to parse is logged and the detail view is hidden, so it
        // does not show another row's result.
        try {
            evalDetailView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.quality)) {
                evalDetailView.setEvalResult(new JSONObject(data.quality));
                evalDetailView.showEvalDetail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            evalDetailView.setVisibility(View.GONE);
        }

        // The colored text is preferred whenever it is non-empty; otherwise the plain text is
        // shown.
        holder.setText(R.id.contentTv, TextUtils.isEmpty(data.colorText) ? data.text : data.colorText);
        FontHelper.applyDefaultFont(((TextView) holder.getViewById(R.id.contentTv)));
        final PlayView playRp = holder.getViewById(R.id.playRp);
        final RecordProgress3 recordRp = holder.getViewById(R.id.recordRp);
        final PlayView myRp = holder.getViewById(R.id.myRp);
        TextView scoreTv = holder.getViewById(R.id.scoreTv);
        // An empty score shows no text. Otherwise the score gets the suffix 分, and its integer
        // form picks the text color and the background.
        scoreTv.setText(TextUtils.isEmpty(data.score) ? "" : data.score + "分");
        int score = XSNumberFormatUtils.stringFormatInt(data.score);
        scoreTv.setTextColor(HelpUtils.getScoreColor(score));
        scoreTv.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
        final LinearLayout buttonLl = holder.getViewById(R.id.buttonLl);
        LinearLayout parentLl = holder.getViewById(R.id.parentLl);
        // isShow decides whether the button row is visible. A row tap passes the current
        // visibility to the presenter through setItemVisible.
        if (data.isShow) {
            buttonLl.setVisibility(View.VISIBLE);
        } else {
            buttonLl.setVisibility(View.GONE);
        }
        // A row tap makes this row's record view the current one, passes the button visibility to
        // the presenter, stops any sound and finishes the last play and replay views. It does
        // nothing when there is no listener or when the current record view is still running.
        parentLl.setOnClickListener(view -> {
            if (listener != null) {
                if (mRecordRp == null || !mRecordRp.isRunning()) {
                    mRecordRp = recordRp;
                    data.presenter.setItemVisible(position, data, buttonLl.getVisibility());
                    data.presenter.stopSound();
                    if (mPlayRp != null) {
                        mPlayRp.onPlayFinished();
                    }
                    if (mMyRp != null) {
                        mMyRp.onPlayFinished();
                    }
                }
            }
        });
        // Holders are reused, so every bind resets the record view and enables all controls (mode
        // 0) before the listeners are attached.
        recordRp.showRecord();
        setViewState(playRp, recordRp, myRp, 0);
        // Play duration, record length and the play handlers are set only when the entity has at
        // least one sound. Only the first sound is used.
        if (data.soundList.size() >= 1) {
            final String audioPath = FileUtil.getAudioPath(data.soundList.get(0));
            playRp.setPlayTime(FileUtil.getDuration(audioPath));
            // The record progress length comes from the sentence text.
            recordRp.setProgressTime(HelpUtils.getRecordTime(data.text));
            // Logs a "Sound" event, then toggles the original audio. A tap while it plays finishes
            // it and re-enables scrolling. Otherwise the tap finishes the replay view, starts
            // playback with second argument 1 and blocks scrolling.
            playRp.setOnClickListener(view -> {

                args.clear();
                args.put("content_id", data.content_id);
                args.put("category", data.presenter.getCategory());
                args.put("result_id", data.presenter.getResultId());
                TrackerFacade.trackEvent("Sound", this.args);

                setViewState(playRp, recordRp, myRp, 0);
                mPlayRp = playRp;
                data.presenter.stopSound();
                if (playRp.isPlaying()) {
                    playRp.onPlayFinished();
                    data.presenter.setScrollEnable(true);
                } else {
                    myRp.onPlayFinished();
                    playRp.startPlaying();
                    data.presenter.playSound(audioPath, 1);
                    data.presenter.setScrollEnable(false);
                }
            });
            // Scrolling stays disabled for as long as the original audio's progress runs.
            playRp.setProgressCallbackListener(new ProgressListener() {
                @Override
                public void startProgress() {
                    data.presenter.setScrollEnable(false);
                }

                @Override
                public void endProgress() {
                    data.presenter.setScrollEnable(true);
                }
            });
        }
        // Stops the recording if one is running; otherwise starts a new one. In both cases it
        // first finishes both players and stops any sound.
        recordRp.setOnClickListener(view -> {
            if (listener != null) {
                myRp.onPlayFinished();
                playRp.onPlayFinished();
                data.presenter.stopSound();
                // Manual stop: it sets the flag, logs force "1", stops the evaluation and
                // re-enables the list, the buttons and both players.
                if (recordRp.isRunning()) {
                    isManuelCancel = true;
                    selfStopStatistics("1", data);
                    stopEva(data, playRp, recordRp, myRp);
                    data.presenter.setScrollEnable(true);
                    data.presenter.setButtonEnable(true);
                    playRp.setMyEnable(true);
                    myRp.setMyEnable(true);
                } else {
                    // A new non-empty content id resets the counter and hides the feedback window.
                    // The check after it then counts this start, so the first start on new content
                    // gives 1 and the fifth gives 5. An empty content id leaves the counter
                    // unchanged.
                    if (!TextUtils.isEmpty(data.content_id) && !data.content_id.equals(currentContentId)) {
                        currentContentId = data.content_id;
                        repeatTimes = 0;
                        FloatWindow.onHide();
                    }
                    if (currentContentId.equals(data.content_id) && !TextUtils.isEmpty(data.content_id)) {
                        repeatTimes++;
                    }
                    isManuelCancel = false;
                    args.clear();
                    args.put("content_id", data.content_id);
                    args.put("category", String.valueOf(QuestionType.TASK_JOB_TYPE_SENTENCE));
                    TrackerFacade.trackEvent("StartRecord", this.args);
                    // Mode 1 disables both players but leaves the record view clickable, so a
                    // second tap can stop the recording.
                    playRp.setMyEnable(false);
                    myRp.setMyEnable(false);
                    setViewState(playRp, recordRp, myRp, 1);
                    recordRp.startProgress();
                    // Evaluation uses the text built from the sentence and its evaluation data,
                    // with the row position and the type string "en.sent.score".
                    data.presenter.startEval(HelpUtils.getEvalStr(data.text, data.evaluation), position, "en.sent.score", new XSSoundEngineHelper.XSSoundCallBack() {
                        @Override
                        public void onEvalTokenId(String requestId) {
                            // Logs the start of the evaluation with the engine's request id.
                            args.clear();
                            args.put("request_id", requestId);
                            args.put("category", data.presenter.getCategory());
                            args.put("result_id", data.presenter.getResultId());
                            args.put("content_id", String.valueOf(data.content_id));
                            TrackerFacade.trackCustomEvent("Custom_Event_Work-StartEvaluation", args);
                        }

                        @Override
                        public void onUpdateVolume(int volume) {
                        }

                        @Override
                        public void onResult(JSONObject jsonObject) {
                            // Only responses that contain a "result" key are logged as an end
                            // event. The controls are reset and the listener is called in either
                            // case.
                            if (jsonObject.has("result")) {

                                String requestId = jsonObject.optString("request_id", "");
                                args.clear();
                                args.put("request_id", requestId);
                                args.put("category", data.presenter.getCategory());
                                args.put("result_id", data.presenter.getResultId());
                                args.put("content_id", data.content_id);
                                args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(data.text)));

                                if (customEndRecordTime == 0) {
                                    customEndRecordTime = System.currentTimeMillis();
                                    LogUtils.debug("XSWordPreviewPresenter", "startEva  endTime  " + customEndRecordTime);
                                }

                                args.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));
                                TrackerFacade.trackCustomEvent("Custom_Event_Work-EndEvaluation", args);
                            }
                            // View updates and the listener call run on the main thread.
                            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                @Override
                                public void action() {
                                    setViewState(playRp, recordRp, myRp, 0);
                                    if (listener != null) {
                                        listener.evalSuccess(jsonObject, data);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onError(String tokenId, int errorCode, String msg) {


                            // An error code of 0 is ignored: nothing is logged and no view
                            // changes.
                            if (errorCode == 0) {
                                return;
                            }
                            args.clear();
                            args.put("request_id", tokenId);
                            args.put("category", data.presenter.getCategory());
                            args.put("result_id", data.presenter.getResultId());
                            args.put("content_id", data.content_id);
                            args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(data.text)));

                            if (customEndRecordTime == 0) {
                                customEndRecordTime = System.currentTimeMillis();
                                LogUtils.debug("XSWordPreviewPresenter", "startEva  endTime  " + customEndRecordTime);
                            }

                            args.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));

                            // Errors are reported as a page event on Page_ssWorkPreview, while
                            // successes go through trackCustomEvent.
                            TrackerFacade.customEvent("Page_ssWorkPreview", "Custom_Event_Work-EndEvaluation", args);
                        }

                        @Override
                        public void onEnd(final ResultBody resultBody) {
                            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                @Override
                                public void action() {
                                    setViewState(playRp, recordRp, myRp, 0);
                                    // A non-zero end code turns the record view from waiting back
                                    // to ready to record.
                                    if (resultBody.getCode() != 0) {
                                        LogUtils.error("yxw", "action: " + position);
                                        recordRp.showRecord();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onRecordingBuffer(byte[] audioBuffer, int audioBufferSize) {
                        }

                        @Override
                        public void onReady() {
                        }

                        @Override
                        public void onStartRecord() {
                            // Both times are cleared so that a stale end time from an earlier
                            // recording cannot be used with the new start time.
                            customStartRecordTime = 0;
                            customEndRecordTime = 0;
                            customStartRecordTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onRecordStop() {
                            customEndRecordTime = System.currentTimeMillis();
                        }
                    });
                    data.presenter.setScrollEnable(false);
                    data.presenter.setButtonEnable(false);
                }
            }
        });
        // While the record progress runs, scrolling, the buttons and both players are disabled.
        // When it ends they are re-enabled and the evaluation is stopped. A natural end is logged
        // with force "0" unless the user already stopped the recording.
        recordRp.setProgressCallbackListener(new ProgressListener() {
            @Override
            public void startProgress() {
                data.presenter.setScrollEnable(false);
                data.presenter.setButtonEnable(false);
                playRp.setMyEnable(false);
                myRp.setMyEnable(false);
            }

            @Override
            public void endProgress() {
                data.presenter.setScrollEnable(true);
                data.presenter.setButtonEnable(true);
                playRp.setMyEnable(true);
                myRp.setMyEnable(true);
                stopEva(data, playRp, recordRp, myRp);
                if (isManuelCancel) {
                    return;
                }
                selfStopStatistics("0", data);
            }
        });
        // Scrolling stays disabled for as long as the replay progress runs.
        myRp.setProgressCallbackListener(new ProgressListener() {
            @Override
            public void startProgress() {
                data.presenter.setScrollEnable(false);
            }

            @Override
            public void endProgress() {
                data.presenter.setScrollEnable(true);
            }
        });
        // Logs a "Replay" event, then toggles playback of the user's own recording. The duration
        // is read from the file at each play, so it matches the latest recording; the second
        // argument 0 marks own-recording playback, where the original uses 1.
        myRp.setOnClickListener(view -> {

            args.clear();
            args.put("content_id", data.content_id);
            args.put("category", data.presenter.getCategory());
            args.put("result_id", data.presenter.getResultId());
            TrackerFacade.trackEvent("Replay", args);
            mMyRp = myRp;
            setViewState(playRp, recordRp, myRp, 0);
            data.presenter.stopSound();
            if (myRp.isPlaying()) {
                myRp.onPlayFinished();
                data.presenter.setScrollEnable(true);
            } else {
                myRp.setPlayTime(FileUtil.getDuration(data.myRecordPath));
                playRp.onPlayFinished();
                myRp.startPlaying();
                data.presenter.playSound(data.myRecordPath, 0);
                data.presenter.setScrollEnable(false);
            }
        });
        TextView tipErrorTv = holder.getViewById(R.id.tipErrorTv);
        // With no evaluation quality, the tip is shown with a tinted background and the score is
        // hidden. Otherwise the score is shown and the tip is hidden.
        if (TextUtils.isEmpty(data.quality)) {
            ViewUtil.setTintedBackground(tipErrorTv, R.drawable.ssound_bg_shape_rectangle_full_edfaed_18, R.color.ssound_color_f6f6f6);
            tipErrorTv.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.GONE);
        } else {
            tipErrorTv.setVisibility(View.GONE);
            scoreTv.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Mode 0 enables all three controls. Mode 1 disables both players but leaves the record view
     * clickable. Mode 2 disables all three. Any other value changes nothing.
     */
    private void setViewState(PlayView playRp, RecordProgress3 recordRp, PlayView myRp, int mode) {
        switch (mode) {
            case 0:
                playRp.setMyEnable(true);
                recordRp.setClickable(true);
                myRp.setMyEnable(true);
                break;
            case 1:
                playRp.setMyEnable(false);
                recordRp.setClickable(true);
                myRp.setMyEnable(false);
                break;
            case 2:
                playRp.setMyEnable(false);
                recordRp.setClickable(false);
                myRp.setMyEnable(false);
                break;
            default:
                break;
        }
    }

    public interface PreviewListener {
        public void evalSuccess(JSONObject jsonObject, XSWordPreviewEntity data);
    }

    /**
     * force is "1" for a stop by the user and "0" for a stop at the end of the progress. It logs
     * the planned and actual recording durations.
     */
    private void selfStopStatistics(String force, XSWordPreviewEntity data) {
        args.clear();
        args.put("content_id", data.content_id);
        args.put("category", data.presenter.getCategory());
        args.put("result_id", data.presenter.getResultId());
        args.put("force", force);
        args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(data.text)));
        if (customEndRecordTime == 0) {
            customEndRecordTime = System.currentTimeMillis();
            LogUtils.debug("XSWordPreviewPresenter", "startEva  endTime  " + this.customEndRecordTime);
        }
        args.put("act_record_duration", String.valueOf(this.customEndRecordTime - customStartRecordTime));
        TrackerFacade.trackEvent("StopRecord", args);
        // The counter stays at 5 or above until a different content id starts, so every later stop
        // of the same content shows the window again and points the window at that entity.
        if (repeatTimes >= MAX_REPEAT) {
            // 浮窗
            feedbackEntity = data;
            FloatWindow.onShow();
        }
    }
}
