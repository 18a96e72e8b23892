/*
 * Binds one word-preview row: it shows the word, its coloured text, score and evaluation detail,
 * and wires three controls: original-audio playback (playRp), record-and-evaluate (recordRp) and
 * replay of the user's own recording (myRp). Each tap goes through the item's presenter, which
 * plays or stops sound, starts or stops evaluation and locks scrolling and buttons. Evaluation
 * callbacks post tracking events, then reset the controls and hand the result to the
 * PreviewListener on the main thread. Delegate fields are shared by all rows: the last-used
 * controls, recording timestamps, a manual-stop flag and a per-content repeat counter. Once one
 * content id has been recorded MAX_REPEAT times, selfStopStatistics shows the floating feedback
 * window built in the constructor, and a click on it opens an H5 feedback page for that item.
 */
package com.galnerex.interactive.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.constraint.ResultBody;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.floatview.FloatFeedBackView;
import com.ixnevel.corelib.floatview.FloatWindow;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.h5.utils.H5PathUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.WordEvalDetailView;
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
import unnamed.TLogHelper;
import unnamed.TrackerFacade;

public class XSWordPreviewDelegate implements ItemViewDelegate<XSWordPreviewEntity> {
    /**
     * One map reused for every tracking event across all rows and callbacks. Each event clears it
     * first, so keys from an earlier event are never sent again.
     */
    private Map<String, String> args = new HashMap<>();
    private XSWordPreviewEntity wordPreviewEntity;
    /**
     * Receives evaluation results. While it is null, taps on the row and on the record control do
     * nothing.
     */
    private PreviewListener listener;
    /**
     * The last controls the user touched, in any row. A row tap stops the two playback controls,
     * and mRecordRp is set only by a row tap, where it blocks switching rows while it records.
     */
    private PlayView mMyRp;
    private PlayView mPlayRp;
    private RecordProgress3 mRecordRp;
    /**
     * Epoch milliseconds set by onStartRecord and onRecordStop. Reports send end minus start as
     * the actual duration, and an end of 0 means the stop callback has not arrived yet.
     */
    private long customStartRecordTime;
    private long customEndRecordTime;
    /**
     * True after the user taps to stop a recording. That path already sends the force "1" stop
     * event, and endProgress checks this flag so it does not also send "0".
     */
    private boolean isManualCancel = false;
    /**
     * Counts record starts for currentContentId. A different non-empty content id resets the count
     * and hides the feedback window, and an empty id is never counted.
     */
    private int repeatTimes = 0;
    private String currentContentId = "";
    /**
     * The item whose repeated recording showed the feedback window. The window click reads its ids.
     */
    private XSWordPreviewEntity feedBackEntity;
    /**
     * Repeat count at which a stop event shows the feedback window.
     */
    private static final int MAX_REPEAT = 5;

    /**
     * The floating feedback window is built once per delegate, not once per row.
     */
    public XSWordPreviewDelegate(Context context) {
        init(context);
    }

    private void init(Context context) {

        FrameLayout feedBackLayout = new FrameLayout(context);
        FloatFeedBackView feedBackView = new FloatFeedBackView(context);
        feedBackView.setHideFloatView(new FloatFeedBackView.IHideFloatViewListener() {

            @Override
            public void hide() {
                FloatWindow.onHide();
            }
        });
        feedBackLayout.addView(feedBackView.getView());
        // addView gives the child FrameLayout.LayoutParams, so this cast depends on addView
        // running first.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) feedBackView.getView().getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        feedBackView.getView().setLayoutParams(layoutParams);
        // The window is only built here. It is shown from selfStopStatistics and hidden by the
        // view's hide listener, a click, or a record start on a new content id.
        FloatWindow
                .with(context)
                .setView(feedBackLayout)
                .setX(0, 0.8f)
                .setY(1, 0.8f)
                .setMoveType(3)
                .setMoveStyle(500, new BounceInterpolator())
                .build();


        feedBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until a recording shows the window. A click before that does nothing.
                XSWordPreviewEntity wordPreviewEntity = feedBackEntity;
                if (wordPreviewEntity != null) {
                    FloatWindow.onHide();
                    Log.d("floatWindow", " contentId " + wordPreviewEntity.content_id + "  category  " + wordPreviewEntity.presenter.getCategory() + "   result_id   " + wordPreviewEntity.presenter.getResultId());
                    // The feedback page is addressed by the result id, category and content id of
                    // the item that reached the repeat limit, not the item bound last.
                    String h5FeedBackUrl = H5PathUtils.h5FeedBackDetails(wordPreviewEntity.presenter.getResultId(), wordPreviewEntity.presenter.getCategory(), wordPreviewEntity.content_id);
                    // onLost is called when the route has no target, and it only shows a short
                    // toast.
                    CoreRouter.getInstance().h5ActivityBrowser(context, h5FeedBackUrl, true, new RouterNavCallback() {
                        @Override
                        public void onLost(Postcard card) {
                            super.onLost(card);
                            ToastUtils.showShort("缺少 galnerex-h5-interactive.aar");
                        }
                    });
                }
            }
        });
    }


    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    /**
     * evalSuccess runs on the main thread for every onResult callback, including results without a
     * "result" key, which are not tracked.
     */
    public interface PreviewListener {
        /**
         * 评测成功回调
         *
         * @param jsonObject
         * @param entity
         */
        void evalSuccess(JSONObject jsonObject, XSWordPreviewEntity entity);
    }

    /**
     * Every position uses the same layout, and the layout id also serves as the view type.
     */
    @Override
    public int getItemType(List<XSWordPreviewEntity> list, int position) {
        return R.layout.ssound_item_task_word_preview;
    }

    /**
     * The click and progress listeners capture this bind's data, position and views, so each bind
     * of a reused holder replaces them. State that spans rows lives in the delegate fields.
     */
    @Override
    public void handlerWayForItem(final XSWordPreviewEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, final int position) {
        // Holds whichever item was bound last.
        wordPreviewEntity = data;
        WordEvalDetailView mEvalDetailView = (WordEvalDetailView) holder.getViewById(R.id.evalDetailView);
        // A quality string that is not valid JSON prints the stack trace and hides the detail
        // view, so it does not show another row's result.
        try {

            // An empty quality leaves the detail view as it is. The tip text further down covers
            // that case.
            if (!TextUtils.isEmpty(data.quality)) {
                mEvalDetailView.setEvalResult(new JSONObject(data.quality));
                mEvalDetailView.showEvalDetail();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            mEvalDetailView.setVisibility(View.GONE);
        }


        holder.setText(R.id.wordTv, data.text);
        FontHelper.applyDefaultFont((TextView) holder.getViewById(R.id.wordTv));
        final TextView phoneTv = (TextView) holder.getViewById(R.id.phoneTv);
        phoneTv.setText(data.colorText);
        FontHelper.applyDefaultFont(phoneTv);
        final PlayView playRp = (PlayView) holder.getViewById(R.id.playRp);
        final RecordProgress3 recordRp = (RecordProgress3) holder.getViewById(R.id.recordRp);
        final PlayView myRp = (PlayView) holder.getViewById(R.id.myRp);
        TextView scoreTv = (TextView) holder.getViewById(R.id.scoreTv);
        // A score of "85" shows as "85分". An empty score shows nothing, and its colour comes from
        // the formatted integer.
        scoreTv.setText(TextUtils.isEmpty(data.score) ? "" : data.score + "分");
        scoreTv.setTextColor(HelpUtils.getScoreColor(XSNumberFormatUtils.stringFormatInt(data.score)));
        final LinearLayout buttonLl = (LinearLayout) holder.getViewById(R.id.buttonLl);
        final LinearLayout parentLl = (LinearLayout) holder.getViewById(R.id.parentLl);
        if (data.isShow) {
            buttonLl.setVisibility(View.VISIBLE);
        } else {
            buttonLl.setVisibility(View.GONE);
        }
        // The row tap toggles the button bar through the presenter, which receives the bar's
        // current visibility. It first stops every sound so nothing keeps playing for the old
        // selection.
        parentLl.setOnClickListener(view -> {
            if (listener != null) {
                //录音进行中时不切换选中项
                if (mRecordRp != null && mRecordRp.isRecording()) {
                    return;
                }
                mRecordRp = recordRp;
                data.presenter.setItemVisible(position, data, buttonLl.getVisibility());
                data.presenter.stopSound();
                if (mPlayRp != null) {
                    mPlayRp.stopPlay();
                }
                if (mMyRp != null) {
                    mMyRp.stopPlay();
                }
            }
        });
        //初始进度时间置为0
        recordRp.resetProgress();
        setViewState(playRp, recordRp, myRp, 0);
        List<String> soundList = data.soundList;

        // soundList must not be null. When it is empty, playRp gets no duration and no listeners
        // in this bind, and no record time is set.
        if (!soundList.isEmpty()) {
            // Only the first entry is played as the original audio.
            final String audioPath = FileUtil.getAudioPath(soundList.get(0));
            playRp.setPlayTime(FileUtil.getDuration(audioPath));

            // The record countdown length is derived from the word text, and the same value is
            // reported as org_record_duration.
            recordRp.setProgressTime(HelpUtils.getRecordTime(data.text));
            playRp.setOnClickListener(view -> {
                //原音的播放
                args.clear();
                args.put("content_id", data.content_id);
                args.put("result_id", data.presenter.getResultId());
                args.put("category", data.presenter.getCategory());
                TrackerFacade.trackEvent("Sound", args);

                // The tap toggles: while playing it stops and unlocks scrolling. Otherwise it
                // stops the replay, starts this audio through the presenter and locks scrolling
                // until endProgress.
                setViewState(playRp, recordRp, myRp, 0);
                mPlayRp = playRp;
                data.presenter.stopSound();
                if (playRp.isPlaying()) {
                    playRp.stopPlay();
                    data.presenter.setScrollEnable(true);
                } else {
                    myRp.stopPlay();
                    playRp.startPlay();
                    data.presenter.playSound(audioPath, 1);
                    data.presenter.setScrollEnable(false);
                }
            });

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


        // While the control records, a tap stops it. Otherwise a tap starts a recording and
        // evaluation. Both playbacks and the presenter's sound are stopped first in either case.
        recordRp.setOnClickListener(view -> {

            if (listener != null) {
                myRp.stopPlay();
                playRp.stopPlay();
                data.presenter.stopSound();
                if (recordRp.isRecording()) {
                    isManualCancel = true;
                    selfStopStatistics("1", data);
                    stopEva(data, playRp, recordRp, myRp);
                    data.presenter.setScrollEnable(true);
                    data.presenter.setButtonEnable(true);
                    playRp.setMyEnable(true);
                    myRp.setMyEnable(true);
                } else {
                    // Repeat count trace: the first record on "a" sets currentContentId to "a" and
                    // the count goes from 0 to 1. The fifth record on "a" makes it 5, and that
                    // recording's stop event shows the window. A record on "b" resets the count to
                    // 0 and it rises to 1.
                    if (!TextUtils.isEmpty(data.content_id) && !data.content_id.equals(currentContentId)) {
                        currentContentId = data.content_id;
                        repeatTimes = 0;
                        FloatWindow.onHide();
                    }
                    if (currentContentId.equals(data.content_id) && !TextUtils.isEmpty(data.content_id)) {
                        repeatTimes++;
                    }
                    isManualCancel = false;
                    //开始录音埋点
                    args.clear();
                    args.put("content_id", data.content_id);
                    args.put("category", data.presenter.getCategory());
                    args.put("result_id", data.presenter.getResultId());
                    TrackerFacade.trackEvent("StartRecord", args);

                    playRp.setMyEnable(false);
                    myRp.setMyEnable(false);
                    // State 1 disables both playbacks but keeps the record control clickable, so a
                    // second tap can stop the recording.
                    setViewState(playRp, recordRp, myRp, 1);
                    recordRp.startRecord();
                    String evalStr = HelpUtils.getEvalStr(data.text, data.evaluation);
                    // Buttons and scrolling are locked right after this call and unlocked in
                    // endProgress or in the manual-stop branch.
                    data.presenter.startEval(evalStr, position, "en.word.score", new XSSoundEngineHelper.XSSoundCallBack() {
                        @Override
                        public void onRecordingBuffer(byte[] datas, int volumn) {

                        }

                        @Override
                        public void onUpdateVolume(int volumn) {

                        }

                        @Override
                        public void onReady() {

                        }

                        @Override
                        public void onEvalTokenId(String tokendId) {
                            //开始评测
                            args.clear();
                            args.put("request_id", tokendId);
                            args.put("result_id", data.presenter.getResultId());
                            args.put("category", data.presenter.getCategory());
                            args.put("content_id", String.valueOf(data.content_id));
                            TrackerFacade.trackCustomEvent("Custom_Event_Work-StartEvaluation", args);
                        }

                        @Override
                        public void onStartRecord() {
                            // The end time is cleared so an end time from the previous recording
                            // is not paired with this start.
                            customStartRecordTime = 0;
                            customEndRecordTime = 0;
                            customStartRecordTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onRecordStop() {
                            customEndRecordTime = System.currentTimeMillis();
                        }


                        @Override
                        public void onResult(JSONObject jsonObject) {
                            // Only responses with a "result" key are tracked. The UI reset and the
                            // listener call below run for every response.
                            if (jsonObject.has("result")) {
                                String tid = jsonObject.optString("request_id", "");
                                //结束评测,埋点
                                //sdk返回评测结果
                                args.clear();
                                args.put("request_id", tid);
                                args.put("result_id", data.presenter.getResultId());
                                args.put("category", data.presenter.getCategory());
                                args.put("content_id", data.content_id);
                                args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(data.text)));
                                // If onRecordStop has not come yet, the current time is used as
                                // the end. For example, start 1000 and now 3500 report 2500.
                                if (customEndRecordTime == 0) {
                                    customEndRecordTime = System.currentTimeMillis();
                                    TLogHelper.warn("XSWordPreviewPresenter", "startEva  endTime  " + customEndRecordTime);
                                }
                                args.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));
                                TrackerFacade.trackCustomEvent("Custom_Event_Work-EndEvaluation", args);
                            }
                            // The controls are reset and the listener is called on the main
                            // thread, because this callback may arrive on another thread.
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
                        public void onEnd(ResultBody resultBody) {
                            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                @Override
                                public void action() {
                                    setViewState(playRp, recordRp, myRp, 0);
                                    // A non-zero code also clears the record progress bar. State 0
                                    // is restored either way.
                                    if (resultBody.getCode() != 0) {
                                        recordRp.resetProgress();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String tokenId, int errId, String errMsg) {
                            // An error with id 0 returns without any tracking.
                            if (errId == 0) {
                                return;
                            }
                            //评测出错时也上报结束评测埋点
                            args.clear();
                            args.put("request_id", tokenId);
                            args.put("category", data.presenter.getCategory());
                            args.put("result_id", data.presenter.getResultId());
                            args.put("content_id", data.content_id);
                            args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(data.text)));
                            if (customEndRecordTime == 0) {
                                customEndRecordTime = System.currentTimeMillis();
                                TLogHelper.warn("XSWordPreviewPresenter", "startEva  endTime  " + customEndRecordTime);
                            }
                            args.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));
                            TrackerFacade.customEvent("Page_ssWorkPreview", "Custom_Event_Work-EndEvaluation", args);
                        }
                    });

                    data.presenter.setScrollEnable(false);
                    data.presenter.setButtonEnable(false);
                }
            }


        });
        // The record progress drives the lock: starting disables scrolling, buttons and both
        // playbacks, and ending enables them again and stops the evaluation.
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
                // After a tap-stop, force "1" has already been sent, so this return keeps the same
                // recording from also reporting force "0".
                if (isManualCancel) {
                    return;
                }
                //结束评测埋点
                selfStopStatistics("0", data);

            }
        });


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
        // Replay toggles like the original-audio button, but it reads the duration of myRecordPath
        // on every start, because the file changes with each new recording.
        myRp.setOnClickListener(view -> {
            //测评自己录音的回放
            args.clear();
            args.put("content_id", data.content_id);
            args.put("category", data.presenter.getCategory());
            args.put("result_id", data.presenter.getResultId());
            TrackerFacade.trackEvent("Replay", args);
            mMyRp = myRp;

            setViewState(playRp, recordRp, myRp, 0);
            data.presenter.stopSound();
            if (myRp.isPlaying()) {
                myRp.stopPlay();
                data.presenter.setScrollEnable(true);
            } else {
                myRp.setPlayTime(FileUtil.getDuration(data.myRecordPath));
                playRp.stopPlay();
                myRp.startPlay();
                data.presenter.playSound(data.myRecordPath, 0);
                data.presenter.setScrollEnable(false);
            }
        });
        // With no quality, the row shows the tip text instead of the score and coloured text.
        TextView tipErrorTv = (TextView) holder.getViewById(R.id.tipErrorTv);
        if (TextUtils.isEmpty(data.quality)) {
            tipErrorTv.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.GONE);
            phoneTv.setVisibility(View.GONE);
        } else {
            tipErrorTv.setVisibility(View.GONE);
            scoreTv.setVisibility(View.VISIBLE);
            phoneTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 停止评测控制
     */
    private void stopEva(XSWordPreviewEntity data, PlayView playRp, RecordProgress3 recordRp, PlayView myRp) {
        // State 2 disables all three controls, including record. They stay disabled until
        // setViewState(…, 0) runs from onResult, onEnd, a playback tap or the next bind.
        setViewState(playRp, recordRp, myRp, 2);
        data.presenter.stopEva();
        recordRp.stopRecord();
        recordRp.resetRecordState();
    }

    /**
     * 控制回放播放录音可点击的状态
     */
    private void setViewState(PlayView playRp, RecordProgress3 recordRp, PlayView myRp, int type) {
        // Type 0 enables everything, 1 means recording, and 2 means stopping. Any other value
        // changes nothing.
        switch (type) {

            case 0:
                //回放播放，回到默认的状态
                playRp.setMyEnable(true);
                recordRp.setClickable(true);
                myRp.setMyEnable(true);
                break;
            case 1:
                //点击录音的时候，回放播放设置为不可点击的状态
                playRp.setMyEnable(false);
                recordRp.setClickable(true);
                myRp.setMyEnable(false);
                break;
            case 2:
                //录音结束的时候，全部是不可点击的状态
                playRp.setMyEnable(false);
                recordRp.setClickable(false);
                myRp.setMyEnable(false);
                break;
        }

    }

    /**
     * 结束评测 录音用时统计
     *
     * @param force
     */
    private void selfStopStatistics(String force, XSWordPreviewEntity data) {
        // Sends the StopRecord event with force "1" from a tap-stop or "0" from a timed end, using
        // the same duration fallback as the evaluation callbacks.
        args.clear();
        args.put("content_id", data.content_id);
        args.put("force", force);
        args.put("result_id", data.presenter.getResultId());
        args.put("category", data.presenter.getCategory());
        args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(data.text)));
        if (customEndRecordTime == 0) {
            customEndRecordTime = System.currentTimeMillis();
            TLogHelper.warn("XSWordPreviewPresenter", "startEva  endTime  " + customEndRecordTime);
        }
        args.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));
        TrackerFacade.trackEvent("StopRecord", args);
        /**
         * 同一题录音次数达到上限时显示反馈入口
         */
        if (repeatTimes >= MAX_REPEAT) {
            // The item is stored before the window shows, so a click opens feedback for this item
            // even after other rows are bound.
            feedBackEntity = data;
            FloatWindow.onShow();
        }
    }


}
